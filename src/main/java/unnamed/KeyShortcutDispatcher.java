/*
 * Turns key presses, when FeatureFlags allows, into actions on the application reached through the
 * owning KeyBinder's app field. Space runs the dock guard's action, moves the workspace to the
 * entry after the current one, shows that entry's registry item and notifies each selection
 * listener, while S runs the tree guard's action. A token from ImageView.flowToken() changes the
 * Space path: with a token, a failed lookup or the end of the listeners returns at once, and
 * without one execution goes on into the S branch.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class KeyShortcutDispatcher implements KeyEventDispatcher {
    /**
     * Gives access to the app's guards and workspace, and is set once by the constructor.
     */
    final KeyBinder owner;
    private static final String[] STRINGS;
    static {
        // decodes the packed string table
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunk = '\u0013';
        int pos = -1;
        // Each slot starts as an empty string, so a slot that is not filled is never null.
        java.util.Arrays.fill(decoded, "");
        while (packedLength > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunk).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 126;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 12;
                        break;
                    case 4:
                        key = 106;
                        break;
                    case 5:
                        key = 27;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (24 ^ key));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            // The char just past each chunk holds the length of the next chunk.
            if ((pos += chunk) < packedLength) {
                chunk = packed.charAt(pos);
                continue;
            }
            break;
        }
        STRINGS = decoded;
    }

    KeyShortcutDispatcher(KeyBinder binder) {
        this.owner = binder;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        String token = ImageView.flowToken();
        // When the flag is off, the event passes through untouched.
        if (FeatureFlags.isEnabled()) {
            int keyCode = event.getKeyCode();
            int id = event.getID();
            // Only presses reach the switch, and releases skip it.
            if (id == KeyEvent.KEY_PRESSED) {
                switch (keyCode) {
                    case KeyEvent.VK_SPACE:
                        AppLog.logger.info(STRINGS[1]);
                        // This runs before any workspace lookup, so it happens even when a check
                        // below returns early.
                        this.owner.app.dockGuard.action(null);
                        PairedPageList workspace = this.owner.app.workspace;
                        DockRegistry model = workspace.model;
                        // Each of these four checks returns only when a token exists, and with no
                        // token execution carries on past them.
                        if (workspace.current == null && token != null) {
                            return false;
                        }

                        int index = workspace.entries.indexOf(workspace.current);
                        if (index == -1 && token != null) {
                            return false;
                        }

                        // advance to the next page, wrapping around
                        int nextIndex = (index + 1) % workspace.entries.size();
                        // Example: with three entries and index 2 the next index is 0, and an
                        // index of -1 also gives 0.
                        Page2 entry = workspace.entries.get(nextIndex);
                        if (entry == null && token != null) {
                            return false;
                        }

                        DockItem item = model.findItem(entry.id);
                        if (item == null && token != null) {
                            return false;
                        }

                        // The item is shown before the listeners hear of the new selection.
                        workspace.showEntryHolder(item, true);
                        SelectionEvent selection = new SelectionEvent(item, null);
                        SelectionListener[] listeners = model.getSelectionListeners();
                        int len = listeners.length;

                        // without a token the first listener is called before any bounds check
                        int i = 0;
                        boolean checkBounds = token != null;
                        while (true) {
                            if (checkBounds) {
                                if (i >= len) {
                                    if (token == null) {
                                        break;
                                    }
                                    return false;
                                }
                                // With a token the loop alternates a bounds check and a call, so
                                // it returns false after the last listener and never reaches the S
                                // branch.
                                checkBounds = false;
                            } else {
                                listeners[i].selectionChanged(selection);
                                i++;
                                checkBounds = true;
                            }
                        }
                        // without a token the S key action follows
                    case KeyEvent.VK_S:
                        AppLog.logger.info(STRINGS[0]);
                        this.owner.app.treeGuard.action(null);
                        break;
                    // Home and divide are matched but do nothing.
                    case KeyEvent.VK_HOME:
                    case KeyEvent.VK_DIVIDE:
                        break;
                }

                // With a token, no press goes past this point.
                if (token != null) {
                    return false;
                }
            }

            if (event.getID() == KeyEvent.KEY_RELEASED) {
                event.getKeyCode();
            }
        }

        // Returning false lets the focus manager keep dispatching the event, so these shortcuts
        // never swallow a key.
        return false;
    }
}
