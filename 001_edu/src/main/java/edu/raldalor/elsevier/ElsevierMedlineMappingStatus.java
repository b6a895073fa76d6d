package edu.raldalor.elsevier;

/**
 * Result of comparing a Medline article (its PMID in citationId) with an Elsevier article.
 */
public class ElsevierMedlineMappingStatus extends MappingStatus {

	public ElsevierMedlineMappingStatus(long pmid, int articleId) {
		super(pmid, articleId);
	}
}
