/*
 * Holds one protein's index record: its BioGrid ID, symbols, references, species and taxonomy ID.
 * ProteinSearcher writes the protected fields directly and leaves references unset.
 */
package edu.belrivan.biogrid;

public class ProteinInfo {
	protected int BioGridId;
	protected String symbols;
	protected String references;
	protected String species;
	protected int taxoId;
	
	
	public int getBioGridId() {
		return BioGridId;
	}
	public void setBioGridId(int bioGridId) {
		BioGridId = bioGridId;
	}
	public String getSymbols() {
		return symbols;
	}
	public void setSymbols(String symbols) {
		this.symbols = symbols;
	}
	public String getReferences() {
		return references;
	}
	public void setReferences(String references) {
		this.references = references;
	}
	public String getSpecies() {
		return species;
	}
	public void setSpecies(String species) {
		this.species = species;
	}
	public int getTaxoId() {
		return taxoId;
	}
	public void setTaxoId(int taxoId) {
		this.taxoId = taxoId;
	}
	
	
}
