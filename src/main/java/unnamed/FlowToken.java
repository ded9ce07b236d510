package unnamed;

/**
 * Element type of the {@link FlowGuard} flow-guard statics.
 */
public class FlowToken {
}
