/*
 * Kinds of result that classifying one directive line can produce.
 */
package app.directive;

public enum DirectiveType {
	NOTEQUALIF,
	EQUALIF,
	ENDIF,
	SHOW,
	HIDE,
	RETURN,
	GOTOPAGE,
	END,
	COMMENT
}
