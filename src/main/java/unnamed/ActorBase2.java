package unnamed;

/** An element that the scene model can take out of the group that holds it. */
public interface ActorBase2 {
}
