/*
 * Carries one interactor pair and its ten numeric features as a Hadoop Writable, so it can be
 * shuffled between tasks and stored in SequenceFiles; write and readFields must list the same
 * fields in the same order and types.
 */
package edu.belrivan.biogrid;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.Writable;

/**
 * The features of one interactor pair. toString gives only the values, comma-separated, in the
 * order FeatureExtractor documents; src and dest travel only through write/readFields.
 */
public class Feature implements Writable {
	protected int src;
	protected int dest;

	protected int sumNeighbor;
	protected int numCommonFriend;
	protected float jaccard;
	protected float adamic;
	protected float simText;
	protected float simMesh;
	protected int sumPub;
	protected float jaccardArticleCoOccur;
	protected float sumClusteringCoef;
	protected float simAuthor;

	public void setSrc(int src) {
		this.src = src;
	}

	public void setDest(int dest) {
		this.dest = dest;
	}

	/**
	 * Five ints and seven floats of four bytes each make every record 48 bytes; a field added here
	 * needs the same change in readFields, or every later field is read from shifted bytes.
	 */
	public void write(DataOutput out) throws IOException {
		out.writeInt(src);
		out.writeInt(dest);
		out.writeInt(sumNeighbor);
		out.writeInt(numCommonFriend);
		out.writeFloat(jaccard);
		out.writeFloat(adamic);
		out.writeFloat(simText);
		out.writeFloat(simMesh);
		out.writeInt(sumPub);
		out.writeFloat(jaccardArticleCoOccur);
		out.writeFloat(sumClusteringCoef);
		out.writeFloat(simAuthor);
	}

	public void readFields(DataInput in) throws IOException {
		src = in.readInt();
		dest = in.readInt();
		sumNeighbor = in.readInt();
		numCommonFriend = in.readInt();
		jaccard = in.readFloat();
		adamic = in.readFloat();
		simText = in.readFloat();
		simMesh = in.readFloat();
		sumPub = in.readInt();
		jaccardArticleCoOccur = in.readFloat();
		sumClusteringCoef = in.readFloat();
		simAuthor = in.readFloat();
	}

	@Override
	public String toString() {
		// append(float) uses Float.toString, so a third prints as 0.33333334 and two as 2.0 in the
		// float fields, while the int fields print without a decimal point.
		StringBuffer sb = new StringBuffer();
		sb.append(sumNeighbor).append(',').append(numCommonFriend).append(',')
				.append(jaccard).append(',').append(adamic).append(',')
				.append(simText).append(',').append(simMesh).append(',')
				.append(sumPub).append(',').append(jaccardArticleCoOccur).append(',')
				.append(sumClusteringCoef).append(',').append(simAuthor);
		return sb.toString();
	}
}
