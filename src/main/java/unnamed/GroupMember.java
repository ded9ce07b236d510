package unnamed;

/** What a group of the document can be put into (an element of the settings tree). */
public interface GroupMember {
}
