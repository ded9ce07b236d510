package core;

import java.nio.file.Path;

import ranges.Matrix;
import unnamed.Config2;
import unnamed.PathRegistry;

/**
 * A project: its folder, the frame its objects are placed in and the folders it reads its data from.
 */
public class Project implements Config2 {

	private final Path directory;
	private final PathRegistry pathRegistry = new PathRegistry();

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

	/** A project allows only the paths its configuration lets in. */
	@Override
	public boolean allowsAll() {
		return false;
	}

	@Override
	public PathRegistry getPathRegistry() {
		return pathRegistry;
	}
}
