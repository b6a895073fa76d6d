package articlesdata.citation;

/**
 * An author as parsed from a citation (a citation_author row). Either name may be null.
 */
public class Author {
	private String surname;
	private String givenNameString;

	public Author() {
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getGivenNameString() {
		return givenNameString;
	}

	public void setGivenNameString(String givenNameString) {
		this.givenNameString = givenNameString;
	}
}
