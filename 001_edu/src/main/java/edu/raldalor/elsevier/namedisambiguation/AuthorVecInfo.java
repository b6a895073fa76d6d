package edu.raldalor.elsevier.namedisambiguation;

/**
 * One line of the author name file: author id, parsed name parts and article id.
 */
public class AuthorVecInfo {

	private int authorId;
	private String lastName;
	private String firstName;
	private String middleName;
	private int articleId;

	public AuthorVecInfo(int authorId) {
		this.authorId = authorId;
	}

	/**
	 * Same last name, ignoring case; the block test of AuthorNameChecker.
	 */
	public boolean isEqual(AuthorVecInfo other) {
		if (lastName == null)
			return other.lastName == null;
		return lastName.equalsIgnoreCase(other.lastName);
	}

	/**
	 * "0" for an initial (one letter once dots are dropped), "1" for a full name, "-1" for blank.
	 */
	public String getNameType(String name) {
		String s = name.replace(".", "").trim();
		if (s.length() == 0)
			return "-1";
		return s.length() == 1 ? "0" : "1";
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

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}
}
