package edu.belrivan.biogrid;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.lucene.queryParser.ParseException;

/**
 * Given an interactor, picks a random neighbor and collects the e-mail
 * contacts of the publications related to the interactor.
 */
public class Evaluation {
	private DatabaseAccess database;
	/**
	 * Only interactions and PMIDs recorded before this year are used.
	 */
	private int beforeYear = 2014;
	private MedlineSearcherSimple medlineSearcher;

	public Evaluation() throws ClassNotFoundException, SQLException,
			IOException {
		database = new DatabaseAccess();
		this.medlineSearcher = new MedlineSearcherSimple(
				MedlineSearcherSimple.INDEX_PATH);
	}

	/**
	 * Given an interactor, return a random neighbor.
	 * 
	 * @param interactor
	 * @return
	 * @throws SQLException
	 */
	public int getRandomNeighbor(int interactor) throws SQLException {
		// A set, so a partner found both as A and as B counts once.
		Set<Integer> set = new HashSet<Integer>();
		set.addAll(database.getInteractorA(interactor, beforeYear));
		set.addAll(database.getInteractorB(interactor, beforeYear));
		Integer[] list = new Integer[set.size()];
		set.toArray(list);
		Random rand = new Random();
		// With no neighbors the array is empty and nextInt throws IllegalArgumentException.
		int index = rand.nextInt(list.length);
		return list[index];
	}

	/**
	 * Get the contacts of an interactor. Given an interactor, run a query and
	 * take the latest N PMIDs, add the PMIDs recorded for this interactor
	 * before the year, and return the e-mails found for these articles.
	 * 
	 * @param interactor
	 *            ID.
	 * @param size
	 *            the size of the search result.
	 * @return
	 * @throws SQLException
	 * @throws ParseException
	 * @throws IOException
	 */
	public List<String> getContacts(int interactor, int size)
			throws SQLException, ParseException, IOException {
		String symbols = database.getSymbols(interactor);
		String query = MedlineSearcherSimple
				.cleanStr(MedlineSearcherSimple.getQueryString(symbols));
		Set<Long> pmids = new HashSet<Long>(medlineSearcher.getLatestPMIDs(
				query, size));
		Set<String> biogridPMIDs = database.getPMIDs(interactor, beforeYear);
		// We union two set together.
		for (String pmidStr : biogridPMIDs) {
			// Database PMIDs are parsed to Long so they merge with search results. A non-numeric
			// value throws NumberFormatException.
			pmids.add(Long.parseLong(pmidStr));
		}
		List<String> emails = new ArrayList<String>();
		// The order follows HashSet iteration, not search ranking. Several PMIDs can yield the
		// same e-mail.
		for (long pmid : pmids) {
			String email = database.getEmailByPMID(pmid);
			if (email != null) {
				emails.add(email);
			}
		}
		return emails;
	}

	public String processInteractor(int interactor, int sizeOfSearch,
			int sizeOfContact) throws SQLException, ParseException, IOException {
		StringBuffer sb = new StringBuffer();
		int neighbor = getRandomNeighbor(interactor);
		sb.append("interactor,").append(interactor).append('\n');
		sb.append("neighbor,").append(neighbor).append('\n');
		List<String> contacts = getContacts(interactor, sizeOfSearch);
		/**
		 * Take only the first n contacts.
		 */
		int count = 0;
		for (String contact : contacts) {
			sb.append("contact,").append(contact).append('\n');
			// A sizeOfContact of zero or less never matches, so every contact is written.
			if (++count == sizeOfContact)
				break;
		}
		return sb.toString();
	}

	/**
	 * @throws NumberFormatException
	 * @throws SQLException
	 * @throws ParseException
	 */
	public static void main(String[] args) throws ClassNotFoundException,
			SQLException, IOException, NumberFormatException, ParseException {
		if (args.length != 3) {
			System.out.println("--interactor --search-size --contact-size");
			return;
		}

		Evaluation evaluation = new Evaluation();
		String content = evaluation.processInteractor(
				Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				Integer.parseInt(args[2]));

		System.out.println(content);
	}

}
