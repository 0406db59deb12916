/*
 * Stand-in for the ZGallery library's ZColor (not served by a registry this build reaches): the
 * colours a ZGallery screen can use for its toolbar title.
 */
package ir.mzelzoghbi.zgallery.entities;

public enum ZColor {
    WHITE,
    BLACK
}
