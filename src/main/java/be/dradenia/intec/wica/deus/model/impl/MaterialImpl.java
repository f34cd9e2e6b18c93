package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.Material;

/**
 * A {@link Material} known by its name, kept as given.
 */
public class MaterialImpl implements Material {

	private String name;

	/**
	 * A material without a known name: the empty name, which no loss table knows.
	 */
	public MaterialImpl() {
		this("");
	}

	public MaterialImpl(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toXml() {
		// Writes only the name; a null name comes out as the text null.
		return "<material name=\"" + name + "\"/>";
	}

}
