package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What the last import of the tag tool window brought: the elements' names, their types and the files read. */
public class ImportSummary {
	private final List<String> elements = new ArrayList<>();
	private final List<String> tags = new ArrayList<>();
	private final List<String> links = new ArrayList<>();

	/** Takes the lists as they are now. */
	public synchronized void update(List<String> elements, List<String> tags, List<String> links) {
		this.elements.clear();
		this.elements.addAll(elements);
		this.tags.clear();
		this.tags.addAll(tags);
		this.links.clear();
		this.links.addAll(links);
	}

	public synchronized List<String> getElements() {
		return new ArrayList<>(elements);
	}

	public synchronized List<String> getTags() {
		return new ArrayList<>(tags);
	}

	public synchronized List<String> getLinks() {
		return new ArrayList<>(links);
	}
}
