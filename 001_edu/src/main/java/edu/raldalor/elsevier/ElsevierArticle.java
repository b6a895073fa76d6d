/*
 * Article subtype that adds its own author list and can be built empty or by copying another
 * Article's descriptive fields.
 */
package edu.raldalor.elsevier;

import articlesdata.article.Article;
import articlesdata.article.Author;

import java.util.List;

public class ElsevierArticle extends Article{
		private List<Author> authors;


	

		/**
		 * Copies the scalar fields of the given article but not its authors, so getAuthors returns
		 * null until setAuthors is called.
		 */
		public ElsevierArticle(Article article) {
			title=article.getTitle();
			journal=article.getJournal();
			identifier=article.getIdentifier();
			articleId=article.getArticleId();
			sourceId=article.getSourceId();
			issue=article.getIssue();
			volume=article.getVolume();
			datePublished=article.getDatePublished();
		}
		
		public ElsevierArticle() {
		}

		
		

		

		public List<Author> getAuthors() {
			return authors;
		}

		

		/**
		 * Keeps the caller's list reference, so later changes to that list show through
		 * getAuthors.
		 */
		public void setAuthors(List<Author> authors) {
			this.authors = authors;
		}
		
}
