package articlesdata.article;

/**
 * The name of one author affiliation (a row of the organization table).
 */
public class Organization {
	private String name;

	public Organization(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
