/*
 * Declares an empty class with no fields or methods.
 */
package edu.raldalor.elsevier;

public class DupDBConnection {
}
