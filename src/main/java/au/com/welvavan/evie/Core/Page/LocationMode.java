/*
 * Location modes held in CorePageFloorplan.mode, which starts as CURRENT.
 */
package au.com.welvavan.evie.Core.Page;

enum LocationMode {
	CURRENT,
	DESTINATION,
	POINT
}
