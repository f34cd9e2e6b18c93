package be.dradenia.intec.wica.viterbi;

import java.util.Comparator;

/**
 * Orders indices of an array by the values they point at, ascending.
 */
public class ArrayIndexComparator implements Comparator<Integer> {

	/**
	 * Kept, not copied, so changing the array changes later comparisons.
	 */
	private final Double[] array;

	public ArrayIndexComparator(Double[] array) {
		this.array = array;
	}

	/**
	 * @return the indices 0 .. n-1 of the array
	 */
	public Integer[] createIndexArray() {
		Integer[] indices = new Integer[array.length];
		for (int i = 0; i < array.length; i++) {
			indices[i] = i;
		}
		return indices;
	}

	@Override
	public int compare(Integer index1, Integer index2) {
		// A null entry throws; equal values compare as 0.
		return array[index1].compareTo(array[index2]);
	}

}
