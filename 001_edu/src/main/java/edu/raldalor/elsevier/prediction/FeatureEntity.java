/*
 * Holds one directed pair of identifiers, src to dest, with numeric features for that pair and a
 * label string, and carries it through Hadoop as a Writable. write and readFields handle the same
 * seventeen fields in one fixed order, so a record read back has every value it was written with.
 * toString gives a comma-separated line of fifteen of those fields in a different order. Two pairs
 * of accessors share a field.
 */
package edu.raldalor.elsevier.prediction;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.Writable;
import org.apache.hadoop.io.WritableUtils;

public class FeatureEntity implements Writable {
	protected String src;
	protected String dest;

	protected float sumPub;

	protected float simMesh;
	protected float simFulltex;
	protected int numCommonFriend;
	protected float sumCoAuthor;
	protected float sumClusteringCoef;

	protected float simIncite;
	protected float simOutcite;

	protected float recency;
	protected float positionSim;
	protected float instituteSimilarity;
	protected float jaccard;
	protected float adamic;
	protected float salton;

	/**
	 * No accessor sets or returns cls here. Only readFields fills it, and write sends whatever it
	 * holds, null included.
	 */
	protected String cls;

	/**
	 * Hadoop builds a Writable through a public no-argument constructor and then calls readFields
	 * on it, so this constructor must stay public and take no arguments.
	 */
	public FeatureEntity() {
		super();
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public float getSumPub() {
		return sumPub;
	}

	public void setSumPub(float sumPub) {
		this.sumPub = sumPub;
	}

	public float getSimMesh() {
		return simMesh;
	}

	public void setSimMesh(float simMesh) {
		this.simMesh = simMesh;
	}

	public float getSimFulltex() {
		return simFulltex;
	}

	public void setSimFulltex(float simFulltex) {
		this.simFulltex = simFulltex;
	}

	/**
	 * This pair reads and writes numCommonFriend, the same field as getNumCommonFriend and
	 * setNumCommonFriend.
	 */
	public int getSumCommonFriend() {
		return numCommonFriend;
	}

	public void setSumCommonFriend(int sumCommonFriend) {
		this.numCommonFriend = sumCommonFriend;
	}

	public float getSumCoAuthor() {
		return sumCoAuthor;
	}

	public void setSumCoAuthor(float sumCoAuthor) {
		this.sumCoAuthor = sumCoAuthor;
	}

	public float getSumClusteringCoef() {
		return sumClusteringCoef;
	}

	public void setSumClusteringCoef(float sumClusteringCoef) {
		this.sumClusteringCoef = sumClusteringCoef;
	}

	public float getSimIncite() {
		return simIncite;
	}

	public void setSimIncite(float simIncite) {
		this.simIncite = simIncite;
	}

	public float getSimOutcite() {
		return simOutcite;
	}

	public void setSimOutcite(float simOutcite) {
		this.simOutcite = simOutcite;
	}

	public float getRecency() {
		return recency;
	}

	public void setRecency(float recency) {
		this.recency = recency;
	}

	/**
	 * This pair shares positionSim with getPositionSim and setPositionSim, so a value set through
	 * either pair is seen by both.
	 */
	public float getPositionDiff() {
		return positionSim;
	}

	public void setPositionDiff(float positionDiff) {
		this.positionSim = positionDiff;
	}

	public float getInstituteSimilarity() {
		return instituteSimilarity;
	}

	public void setInstituteSimilarity(float instituteSimilarity) {
		this.instituteSimilarity = instituteSimilarity;
	}

	public int getNumCommonFriend() {
		return numCommonFriend;
	}

	public void setNumCommonFriend(int numCommonFriend) {
		this.numCommonFriend = numCommonFriend;
	}

	public float getPositionSim() {
		return positionSim;
	}

	public void setPositionSim(float positionSim) {
		this.positionSim = positionSim;
	}

	public float getJaccard() {
		return jaccard;
	}

	public void setJaccard(float jaccard) {
		this.jaccard = jaccard;
	}

	public float getAdamic() {
		return adamic;
	}

	public void setAdamic(float adamic) {
		this.adamic = adamic;
	}

	public float getSalton() {
		return salton;
	}

	public void setSalton(float salton) {
		this.salton = salton;
	}

	@Override
	public String toString() {
		// The columns are src, dest, simFulltex, simMesh, simIncite, simOutcite, sumPub,
		// sumCoAuthor, numCommonFriend, sumClusteringCoef, recency, positionSim,
		// instituteSimilarity, jaccard and adamic. salton and cls are not written, and the last
		// value has no trailing comma. Anything that parses these lines depends on this order.
		StringBuffer sb = new StringBuffer();
		String fieldSep = ",";
		sb.append(src).append(fieldSep);
		sb.append(dest).append(fieldSep);
		sb.append(simFulltex).append(fieldSep);
		sb.append(simMesh).append(fieldSep);
		sb.append(simIncite).append(fieldSep);
		sb.append(simOutcite).append(fieldSep);
		sb.append(sumPub).append(fieldSep);
		sb.append(sumCoAuthor).append(fieldSep);
		sb.append(numCommonFriend).append(fieldSep);
		sb.append(sumClusteringCoef).append(fieldSep);
		sb.append(recency).append(fieldSep);
		sb.append(positionSim).append(fieldSep);
		sb.append(instituteSimilarity).append(fieldSep);
		sb.append(jaccard).append(fieldSep);
		sb.append(adamic);
		return sb.toString();
	}

	@Override
	public void readFields(DataInput in) throws IOException {
		// The read order must match write exactly: two strings, three floats, one int, ten floats,
		// then a string. Reordering either method makes each later field take another field's
		// bytes.
		src = WritableUtils.readString(in);
		dest = WritableUtils.readString(in);
		sumPub = in.readFloat();
		simMesh = in.readFloat();
		simFulltex = in.readFloat();
		numCommonFriend = in.readInt();
		sumCoAuthor = in.readFloat();
		sumClusteringCoef = in.readFloat();
		simIncite = in.readFloat();
		simOutcite = in.readFloat();
		recency = in.readFloat();
		positionSim = in.readFloat();
		instituteSimilarity = in.readFloat();
		jaccard = in.readFloat();
		adamic = in.readFloat();
		salton = in.readFloat();
		cls = WritableUtils.readString(in);
	}

	@Override
	public void write(DataOutput out) throws IOException {
		// WritableUtils.writeString writes a length before the UTF-8 bytes and marks a null
		// string, so readString gives null back for it.
		WritableUtils.writeString(out, src);
		WritableUtils.writeString(out, dest);
		out.writeFloat(sumPub);
		out.writeFloat(simMesh);
		out.writeFloat(simFulltex);
		// The int takes four bytes, like each float. The fixed part between the leading strings
		// and cls is therefore 14 × 4 = 56 bytes.
		out.writeInt(numCommonFriend);
		out.writeFloat(sumCoAuthor);
		out.writeFloat(sumClusteringCoef);
		out.writeFloat(simIncite);
		out.writeFloat(simOutcite);
		out.writeFloat(recency);
		out.writeFloat(positionSim);
		out.writeFloat(instituteSimilarity);
		out.writeFloat(jaccard);
		out.writeFloat(adamic);
		out.writeFloat(salton);
		WritableUtils.writeString(out, cls);
	}
}
