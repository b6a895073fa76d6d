/*
 * Declares read access to the title, journal and author list of a bibliographic record.
 */
package edu.raldalor.elsevier;

import articlesdata.article.Author;

import java.util.List;

public interface BibComparable {
	public String getTitle();
	public String getJournal();
	public List<Author> getAuthors();
}
