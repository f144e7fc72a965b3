// Shared script of the event's web bundles: the app writes welvavan.terms.js,
// welvavan.constants.js and welvavan.colours.css next to this file.
window.$welvavan = window.$welvavan || {};
