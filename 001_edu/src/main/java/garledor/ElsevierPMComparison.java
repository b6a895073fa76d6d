package garledor;

import articlesdata.article.Article;
import articlesdata.article.Author;

import edu.raldalor.elsevier.CitationArticleComparison;
import edu.raldalor.elsevier.MappingStatus;
import edu.raldalor.elsevier.journal.JournalRecord;

import java.util.List;

/**
 * Compares an Elsevier article with a Medline article. Each field gets 1 when equal, 0 when
 * different and -1 when a side is missing; the pair is matched when the titles are equal and the
 * authors or the journals are.
 */
public class ElsevierPMComparison {

	// Splits author names into name tokens.
	private static String NAME_REGEX = "[^\\p{L}\\p{N}]+";

	public static void isElsevierAndPMArticleEqual(Article article, List<Author> authors, PMArticle pma,
			MappingStatus status) {
		int titleComp = -1;
		if (article.getTitle() != null && pma.getTitle() != null)
			titleComp = CitationArticleComparison.isTitleEqual(article.getTitle(), pma.getTitle()) ? 1 : 0;

		// Every Elsevier last name must be among the Medline author names.
		int authorsComp = -1;
		if (authors != null && !authors.isEmpty() && pma.getAuthors() != null) {
			List<String> pmNames = CitationArticleComparison.tokenizationAndRemoveStopWords(pma.getAuthors(), NAME_REGEX);
			authorsComp = 1;
			for (Author author : authors) {
				if (!pmNames.containsAll(CitationArticleComparison.tokenizationAndRemoveStopWords(author.getLastName(), NAME_REGEX)))
					authorsComp = 0;
			}
		}

		// Token prefixes from either side, so an abbreviated journal name matches the full one.
		int journalComp = -1;
		if (article.getJournal() != null && pma.getJournal() != null) {
			JournalRecord elsevier = new JournalRecord(article.getArticleId(), article.getJournal(), null);
			JournalRecord medline = new JournalRecord(0, pma.getJournal(), null);
			journalComp = (elsevier.equalsByName(medline) || medline.equalsByName(elsevier)) ? 1 : 0;
		}

		status.setTitleComp(titleComp);
		status.setAuthorsComp(authorsComp);
		status.setJournalComp(journalComp);
		status.setIsMatched((titleComp == 1 && (authorsComp == 1 || journalComp == 1)) ? 1 : 0);
	}

	public static boolean isEqual(MappingStatus status) {
		return status.isEqual();
	}
}
