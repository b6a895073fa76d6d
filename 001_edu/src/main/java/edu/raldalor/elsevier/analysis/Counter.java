/*
 * Accumulates confusion counts so that per-sample Counters can be summed with addAll before
 * precision and recall are read. tn does not enter either ratio and appears only in toString.
 */
package edu.raldalor.elsevier.analysis;

/**
 * True/false positive and negative counts with precision and recall.
 */
public class Counter {
	private int tp = 0;
	private int fp = 0;
	private int fn = 0;
	private int tn = 0;

	public void addToTp(int n) {
		tp += n;
	}

	public void addToFp(int n) {
		fp += n;
	}

	public void addToFn(int n) {
		fn += n;
	}

	public void setTn(int tn) {
		this.tn = tn;
	}

	public int getTp() {
		return tp;
	}

	public int getFp() {
		return fp;
	}

	public int getFn() {
		return fn;
	}

	/**
	 * tn is summed here, although setTn replaces it.
	 */
	public void addAll(Counter other) {
		tp += other.tp;
		fp += other.fp;
		fn += other.fn;
		tn += other.tn;
	}

	/**
	 * tp/(tp+fp); NaN when nothing was counted.
	 */
	public float getPrec() {
		// Multiplying by 1.0f forces float division: tp=3 and fp=1 give 0.75, not the integer 0.
		return tp * 1.0f / (tp + fp);
	}

	/**
	 * tp/(tp+fn); NaN when nothing was counted.
	 */
	public float getRecall() {
		return tp * 1.0f / (tp + fn);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("tp=").append(tp).append('\t');
		sb.append("fp=").append(fp).append('\t');
		sb.append("fn=").append(fn).append('\t');
		sb.append("tn=").append(tn).append('\t');
		sb.append("prec=").append(getPrec()).append('\t');
		sb.append("recall=").append(getRecall());
		return sb.toString();
	}
}
