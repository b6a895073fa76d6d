/*
 * Declares a class whose constructor, agreement method and main do nothing.
 */
package edu.raldalor.elsevier.evaluation;

public class InterAnnotatorAgreement {
	
	public InterAnnotatorAgreement() {
		
	}
	
	public void getAgreement() {
		
	}
	
	public static void main(String[] args) {
		
	}

}
