/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a reader of one CAD format. The plug-in only
 * registers the class; the stand-in reads no CAD file.
 */
package cadex;

/** A reader of one CAD format. */
public class IFC_Reader {
}
