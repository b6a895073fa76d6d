/*
 * Subclasses MappingStatus without adding any fields or methods of its own.
 */
package edu.raldalor.elsevier;

public class CitationArticleMappingStatus extends MappingStatus {
}
