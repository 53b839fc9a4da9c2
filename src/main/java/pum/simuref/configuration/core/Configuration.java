package pum.simuref.configuration.core;

import java.util.ArrayList;

/**
 * The settings of one project: the model files mapped to it, as workspace paths such as
 * "/shop/model/shop.uml", and whether each sync direction is switched on.
 */
public class Configuration {

	private ArrayList<String> mappedModelFiles;

	private boolean codeToModelMapping;

	private boolean modelToCodeMapping;

	public Configuration(ArrayList<String> mappedModelFiles,
			boolean codeToModelMapping, boolean modelToCodeMapping) {
		this.mappedModelFiles = mappedModelFiles;
		this.codeToModelMapping = codeToModelMapping;
		this.modelToCodeMapping = modelToCodeMapping;
	}

	public ArrayList<String> getMappedModelFiles() {
		return mappedModelFiles;
	}

	public boolean hasCodeToModelMapping() {
		return codeToModelMapping;
	}

	public boolean hasModelToCodeMapping() {
		return modelToCodeMapping;
	}
}
