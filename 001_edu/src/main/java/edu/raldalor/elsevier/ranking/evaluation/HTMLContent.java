/*
 * Builds HTML table-row fragments for rating articles or authors by hand on a -2 to 2 scale. main
 * sets the static DATA_ROOT, SAVE_ROOT and TOPIC from its arguments. It then calls one generate
 * method, which reads an id list file and writes two pages: a summary page of rows with radio
 * choices, and a detail page whose rows carry anchors named by id. The static fields are shared by
 * every instance and feed all file names, so they must be set before a generate method runs.
 * ArticleService loads the articles and ResultDisplay renders their rows; author rows take display
 * names from AuthorDSBService.
 */
package edu.raldalor.elsevier.ranking.evaluation;

import articlesdata.article.Article;
import articlesdata.article.ArticleService;

import edu.raldalor.elsevier.linkanalysis.matrix.ResultDisplay;
import edu.raldalor.elsevier.namedisambiguation.AuthorDSBService;
import edu.raldalor.elsevier.utils.IOUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HTMLContent {

	/**
	 * Output directory prefix. It is joined straight onto TOPIC, so it must end with a path
	 * separator.
	 */
	public static String SAVE_ROOT = "/home/user/subgraphs/evaluation/";

	/**
	 * Input prefix. With TOPIC "bc" the article ids are read from DATA_ROOT + "bcarticle_ids.txt",
	 * with no underscore, while the outputs are named "bc_article.html".
	 */
	public static String DATA_ROOT = "/home/user/subgraphs/";

	public static String TOPIC = "bc";

	// for article information
	private ResultDisplay resultDisplay = new ResultDisplay();

	private ArticleService articleService;

	private AuthorDSBService authorDSBService = new AuthorDSBService();

	public HTMLContent() throws ClassNotFoundException, SQLException {
		this.articleService = new ArticleService();
	}

	/**
	 * Each article gives a content row from ResultDisplay followed by a separate row of five radio
	 * buttons. The writer is closed in finally, so a database failure midway leaves a partly
	 * written file.
	 */
	public void genArticlePage(List<Article> articles, String save)
			throws IOException, SQLException {
		FileWriter writer = new FileWriter(save);
		try {
			for (Article article : articles) {
				writer.append("<tr>");
				writer.append("<td>");
				writer.append(this.resultDisplay
						.readArticleFromDBToHTMLSimple(article.getArticleId()));

				writer.append("</td></tr>");
				// Group name for each article. For example, id 42 gives "au42", so each article
				// gets its own one-choice group.
				String name = "au" + article.getArticleId();
				writer.append(this.getChoiceSnippetSimple(name));
			}
		} finally {
			writer.close();
		}
	}

	public void genArticleDetailPage(List<Article> articles, String save)
			throws IOException, SQLException {
		System.out.println("Generating article detail page ...");
		FileWriter writer = new FileWriter(save);
		try {
			for (Article article : articles) {
				writer.append("<tr>");
				// Using the bare id as the anchor name lets a link ending in #id reach this row.
				writer.append("<td><a name=\"" + article.getArticleId() + "\">");
				writer.append(this.resultDisplay.getArticleHTML(article))
						.append("</a></td>");
				writer.append("</tr>");
			}
		} finally {
			writer.close();
		}
		System.out.println("Finish generating article detail page.");
	}

	public void genAuthorPage(List<String> authors, String save)
			throws IOException, SQLException {
		System.out.println("Generating author content ...");
		FileWriter writer = new FileWriter(save);
		try {
			for (String authorityId : authors) {
				writer.append("<tr>");
				writer.append("<td>");
				// Links to the author detail page that genAuthorDetailPage writes, e.g.
				// lists/bc_author_details.html#id for topic bc. Both files must therefore be
				// placed in that relative layout.
				writer.append("<a href='").append("lists/")
						.append(TOPIC).append("_author_details.html#")
						.append(authorityId).append("'>");
				writer.append(this.authorDSBService
						.getAuthorNameByAuthorityId(authorityId)).append("</a>");
				writer.append("</td>");
				// The authority id is also the radio group name. These five cells share the row
				// with the author name, unlike the article page, where the snippet opens its own
				// row.
				writer.append(this.getChoiceSnippet(authorityId));
				writer.append("</tr>");
			}
		} finally {
			writer.close();
		}
		System.out.println("Finish generating author content.");
	}

	public void genAuthorDetailPage(List<String> authors, String save)
			throws IOException, SQLException {
		System.out.println("Generating author detail page ...");
		FileWriter writer = new FileWriter(save);
		try {
			for (String authorityId : authors) {
				writer.append("<tr>");
				writer.append("<td>");
				writer.append("<a name=\"" + authorityId + "\">");
				String display = this.resultDisplay
						.readAuthorFromAuthorityToHTML(authorityId);
				writer.append(display);
				writer.append("</td>");
				writer.append("</tr>");
			}
		} finally {
			writer.close();
		}
		System.out.println("Finish generating author detail page.");
	}

	/**
	 * Returns five td cells with values -2 to 2, all in one group, so a browser allows only one
	 * pick. The caller supplies the surrounding tr.
	 */
	private static String getChoiceSnippet(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append("<td><input type=\"radio\" name=\"").append(name)
				.append("\" value=\"-2\" />-2</td>");

		sb.append("<td><input type=\"radio\" name=\"").append(name)
				.append("\" value=\"-1\" />-1</td>");

		sb.append("<td><input type=\"radio\" name=\"").append(name)
				.append("\" value=\"0\" />0</td>");

		sb.append("<td><input type=\"radio\" name=\"").append(name)
				.append("\" value=\"1\" />1</td>");

		sb.append("<td><input type=\"radio\" name=\"").append(name)
				.append("\" value=\"2\" />2</td>");
		return sb.toString();
	}

	/**
	 * Gives the same five choices, but inside one cell wrapped in its own tr, so it can follow a
	 * row that is already closed.
	 */
	private static String getChoiceSnippetSimple(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append("<tr><td><input type=\"radio\" name=\"").append(name)
				.append("\" value=\"-2\" />-2");

		sb.append("<input type=\"radio\" name=\"").append(name)
				.append("\" value=\"-1\" />-1");

		sb.append("<input type=\"radio\" name=\"").append(name)
				.append("\" value=\"0\" />0");

		sb.append("<input type=\"radio\" name=\"").append(name)
				.append("\" value=\"1\" />1");

		sb.append("<input type=\"radio\" name=\"").append(name)
				.append("\" value=\"2\" />2</td></tr>");
		return sb.toString();
	}

	public void generateArticleListHTMLContent() throws IOException,
			SQLException {

		System.out.println("Generating article content ...");
		// Lines go into a set, so a duplicate id appears only once and row order is the set's
		// iteration order.
		Set<String> idStrs = IOUtils.readLineAsStringSet(DATA_ROOT + TOPIC
				+ "article_ids.txt");
		System.out.println("article id size:" + idStrs.size());
		List<Integer> idList = new ArrayList<Integer>();
		for (String idStr : idStrs) {
			// A line that is not an integer throws NumberFormatException before any page is
			// written.
			idList.add(Integer.parseInt(idStr));
		}
		List<Article> articles = this.articleService
				.getArticleListByArticleIdList(idList);

		this.genArticlePage(articles, SAVE_ROOT + TOPIC + "_article.html");
		this.genArticleDetailPage(articles, SAVE_ROOT + TOPIC
				+ "_article_details.html");
		System.out.println("Finish generating article content.");
	}

	public void generateAuthorListHTMLContent() throws IOException,
			SQLException {
		Set<String> idStrs = IOUtils.readLineAsStringSet(DATA_ROOT + TOPIC
				+ "author_ids.txt");
		System.out.println("author id size:" + idStrs.size());
		List<String> idList = new ArrayList<String>();
		for (String idStr : idStrs) {
			idList.add(idStr);
		}
		this.genAuthorPage(idList, SAVE_ROOT + TOPIC + "_author.html");
		this.genAuthorDetailPage(idList, SAVE_ROOT + TOPIC
				+ "_author_details.html");
	}

	public static void main(String[] args) throws ClassNotFoundException,
			SQLException, IOException {
		if (args.length != 4) {
			System.out.println("--data-root --save-root --topic --type(article/author)");
			return;
		}

		HTMLContent content = new HTMLContent();

		DATA_ROOT = args[0];
		SAVE_ROOT = args[1];
		TOPIC = args[2];

		// Any fourth argument other than article or author does nothing and prints nothing.
		if (args[3].equals("article"))
			content.generateArticleListHTMLContent();
		else if (args[3].equals("author"))
			content.generateAuthorListHTMLContent();

	}
}
