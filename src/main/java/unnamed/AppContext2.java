package unnamed;

/** The application context that windows are opened in: it holds the open document. */
public class AppContext2 {
	private final Document3 document;

	public AppContext2(Document3 document) {
		this.document = document;
	}

	public Document3 getDocument() {
		return document;
	}
}
