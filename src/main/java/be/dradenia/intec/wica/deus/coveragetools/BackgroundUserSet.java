/*
 * Declares an empty public class with no fields or methods.
 */
package be.dradenia.intec.wica.deus.coveragetools;

public class BackgroundUserSet {

}
