package edu.belrivan.biogrid;

import edu.belrivan.biogrid.utils.OrganismTool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads BioGRID interactions from the table named by INTERACTION, and symbols, species and e-mails
 * from their own tables, through the shared BiogridDatabaseConnection. "Before a year" means
 * year < that year.
 */
public class DatabaseAccess {
	/**
	 * The interaction table of one organism, see OrganismTool.
	 */
	public static String INTERACTION = OrganismTool.Homo_sapiens;

	private BiogridDatabaseConnection conn;

	public DatabaseAccess() throws ClassNotFoundException, SQLException {
		conn = BiogridDatabaseConnection.getInstance();
	}

	/**
	 * The A side of every row whose B side is the id, one entry per row.
	 */
	public List<Integer> getInteractorA(int id, int beforeYear) throws SQLException {
		return toIntegers(getColumn("select interactor_a from " + INTERACTION
				+ " where interactor_b = ? and year < ?", id, beforeYear));
	}

	public List<Integer> getInteractorB(int id, int beforeYear) throws SQLException {
		return toIntegers(getColumn("select interactor_b from " + INTERACTION
				+ " where interactor_a = ? and year < ?", id, beforeYear));
	}

	/**
	 * The symbols joined by '|', or null for an unknown id.
	 */
	public String getSymbols(int id) throws SQLException {
		return getFirst(getColumn("select symbol from symbol where id = ?", id));
	}

	public Set<String> getPMIDs(int id, int beforeYear) throws SQLException {
		return new HashSet<String>(getColumn("select distinct trim(pubmed_id) from " + INTERACTION
				+ " where (interactor_a = ? or interactor_b = ?) and year < ?", id, id, beforeYear));
	}

	public String getEmailByPMID(long pmid) throws SQLException {
		return getFirst(getColumn("select email from email where pmid = ?", pmid));
	}

	/**
	 * Null for an id without symbols; references are all its PMIDs joined by spaces.
	 */
	public ProteinInfo getProteinInfo(int id) throws SQLException {
		String symbols = getSymbols(id);
		if (symbols == null)
			return null;
		ProteinInfo protein = new ProteinInfo();
		protein.setBioGridId(id);
		protein.setSymbols(symbols);
		protein.setReferences(String.join(" ", getPMIDs(id, Integer.MAX_VALUE)));
		protein.setTaxoId(getOrgnismIDByInteractor(id));
		String species = getFirst(getColumn(
				"select scientific_name from species where species_id = ?", protein.getTaxoId()));
		protein.setSpecies(species == null ? "" : species);
		return protein;
	}

	/**
	 * The organism of the id as interactor A, else as interactor B, else -1.
	 */
	public int getOrgnismIDByInteractor(int id) throws SQLException {
		String orgn = getFirst(getColumn("select organism_a from " + INTERACTION
				+ " where interactor_a = ? limit 1", id));
		if (orgn == null)
			orgn = getFirst(getColumn("select organism_b from " + INTERACTION
					+ " where interactor_b = ? limit 1", id));
		return orgn == null ? -1 : Integer.parseInt(orgn);
	}

	/**
	 * The distinct system types of the rows linking a and b, either way round, before the year.
	 */
	public List<String> getExperimentalSystemType(int a, int b, int year) throws SQLException {
		return getColumn("select distinct experimental_system_type from " + INTERACTION
				+ " where ((interactor_a = ? and interactor_b = ?) or (interactor_a = ? and interactor_b = ?))"
				+ " and year < ?", a, b, b, a, year);
	}

	public boolean exisitBeforeYear(int a, int b, int year) throws SQLException {
		return !getExperimentalSystemType(a, b, year).isEmpty();
	}

	public void close() throws SQLException {
		conn.close();
	}

	private List<String> getColumn(String sql, Object... params) throws SQLException {
		List<String> values = new ArrayList<String>();
		PreparedStatement ps = conn.getConnection().prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				values.add(rs.getString(1));
		} finally {
			ps.close();
		}
		return values;
	}

	private static String getFirst(List<String> values) {
		return values.isEmpty() ? null : values.get(0);
	}

	private static List<Integer> toIntegers(List<String> values) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String value : values)
			ids.add(Integer.valueOf(value));
		return ids;
	}
}
