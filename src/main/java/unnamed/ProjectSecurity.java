package unnamed;

import java.util.List;
import java.util.Set;

/** The protection of a project: the programs (by their file extension) that may open it, and the files they may change. */
public class ProjectSecurity {
	private final Set<String> programs;
	private final List<String> files;

	public ProjectSecurity(Set<String> programs, List<String> files) {
		this.programs = Set.copyOf(programs);
		this.files = List.copyOf(files);
	}

	/** Whether the program with file extension {@code extension} may open the project. */
	public boolean isValidFor(String extension) {
		return programs.contains(extension);
	}

	/** The files of the project that the program may change. */
	public List<String> getFiles() {
		return files;
	}
}
