package core;

import java.nio.file.Path;

import ranges.Matrix;
import unnamed.Config2;

/**
 * A project: its folder and the frame its objects are placed in.
 */
public class Project implements Config2 {

	private final Path directory;

	public Project(Path directory) {
		this.directory = directory;
	}

	/** The project's objects are placed in the world frame: both transforms are the identity. */
	@Override
	public Matrix getTransform(boolean inverse) {
		Matrix identity = new Matrix();
		identity.setIdentity();
		return identity;
	}

	@Override
	public Path getDirectory() {
		return directory;
	}
}
