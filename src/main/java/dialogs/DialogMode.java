package dialogs;

/** How a TransferDialog works: on a layer (FREE), or as the parameters of an import or export. */
public enum DialogMode {
  FREE, IMPORT, EXPORT
}
