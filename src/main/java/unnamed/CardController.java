package unnamed;

/** Loads a card's view from its model. */
public interface CardController {
	void refresh();
}
