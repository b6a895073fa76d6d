/*
 * Plain mutable holder for an article's author, filled through its setters, for example by
 * AuthorService.
 */
package articlesdata.article;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the author table, with the corresponding-author flag. The organizations list is
 * empty unless set.
 */
public class Author {
	private long authorId;
	private String lastName;
	private String firstName;
	/**
	 * Set from the is_corresponding column, where a SQL NULL reads as false.
	 */
	private boolean correspondingAuthor;
	/**
	 * Starts empty and is returned as is, so adding to the list from getOrganizations changes this
	 * author. setOrganizations replaces it, and AuthorService.getAuthorListByArticleId leaves it
	 * empty.
	 */
	private List<Organization> organizations = new ArrayList<Organization>();

	public long getAuthorId() {
		return authorId;
	}

	public void setAuthorId(long authorId) {
		this.authorId = authorId;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public boolean isCorrespondingAuthor() {
		return correspondingAuthor;
	}

	public void setCorrespondingAuthor(boolean correspondingAuthor) {
		this.correspondingAuthor = correspondingAuthor;
	}

	public List<Organization> getOrganizations() {
		return organizations;
	}

	public void setOrganizations(List<Organization> organizations) {
		this.organizations = organizations;
	}
}
