/*
 * Image source choices that the image log's dialog method takes.
 */
package app.ui3;

enum ImageSource{
    NONE,
    CAMERA,
    GALLEY
}
