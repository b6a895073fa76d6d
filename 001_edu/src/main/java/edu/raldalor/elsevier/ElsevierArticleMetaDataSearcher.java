package edu.raldalor.elsevier;

import articlesdata.article.Author;

import garledor.MedlineSearcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.search.BooleanQuery;

/**
 * Builds the query that looks an Elsevier article up in the Medline index.
 */
public class ElsevierArticleMetaDataSearcher {

	/**
	 * Title terms and the authors' last names, as MedlineSearcher's query.
	 */
	public static BooleanQuery getQueryFromAritcle(String title, List<Author> authors) throws IOException {
		List<String> names = new ArrayList<String>();
		if (authors != null) {
			for (Author author : authors) {
				names.add(author.getLastName());
			}
		}
		return MedlineSearcher.getQuery(title, names);
	}
}
