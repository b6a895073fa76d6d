/*
 * A Hadoop-writable authorship edge between two author ids that carries a list of publication
 * attributes. write and readFields handle only the src and dest strings, in that order, so a
 * default-constructed instance filled by readFields has an empty publication list.
 */
package edu.raldalor.elsevier.prediction;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.io.WritableComparable;
import org.apache.hadoop.io.WritableUtils;

public class AuthorshipEdge extends Edge implements WritableComparable<AuthorshipEdge>{
	protected List<PublicationAttribute> publications = new ArrayList<PublicationAttribute>();
	public AuthorshipEdge(){
		
	}
	public AuthorshipEdge(String src, String dest){
		super(src,dest);
	}
	public List<PublicationAttribute> getPublications() {
		return publications;
	}
	public void readFields(DataInput d) throws IOException {
		src = WritableUtils.readString(d);
		dest = WritableUtils.readString(d);
		//TODO publication attribute
	}
	
	
	public void write(DataOutput d) throws IOException {
		WritableUtils.writeString(d, src);
		WritableUtils.writeString(d, dest);
		//TODO publication attribute
		
	}
	/**
	 * Orders edges as undirected: each side puts its lexicographically smaller endpoint first and
	 * joins the two with a space, so ("b","a") and ("a","b") both compare as "a b" and give 0.
	 */
	@Override
	public int compareTo(AuthorshipEdge other) {

		int comp = this.src.compareTo(this.dest);
		String total = null;
		if(comp > 0){ //this.src> this.dest
			total = this.dest + " " + this.src;
		}else{
			total = this.src + " "+ this.dest;
		}
		
		int othercomp = other.src.compareTo(other.dest);
		String otherTotal = null;
		if(othercomp > 0){//other.src > other.dest
			otherTotal = other.dest+" "+other.src ; 
		}else{
			otherTotal = other.src+" "+ other.dest;
		}
		
		
		return total.compareTo(otherTotal);
	}

}
