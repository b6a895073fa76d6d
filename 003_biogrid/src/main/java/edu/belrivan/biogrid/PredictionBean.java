/*
 * Holds one scored protein pair: the source and destination ProteinInfo, a float score, the model
 * name, a free-text comment, and whether the pair is known. The fields are protected, so code in
 * the same package can set them without the setters.
 */
package edu.belrivan.biogrid;

public class PredictionBean {
	protected ProteinInfo src;
	protected ProteinInfo dest;
	
	protected float score;
	protected String comment;
	protected String model;
	
	
	protected boolean isKnown;
	public ProteinInfo getSrc() {
		return src;
	}
	public void setSrc(ProteinInfo src) {
		this.src = src;
	}
	public ProteinInfo getDest() {
		return dest;
	}
	public void setDest(ProteinInfo dest) {
		this.dest = dest;
	}
	
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public boolean isKnown() {
		return isKnown;
	}
	public void setKnown(boolean isKnown) {
		this.isKnown = isKnown;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	
}
