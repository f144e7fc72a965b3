package au.com.welvavan.evie.SharedUI;

import app.fentelin.MapNode;
import app.fentelin.RouteStep;

/**
 * Zooms the image to the current step. The step's nodes list must not be empty.
 */
class FentelinStepUpdater implements Runnable {
	final FentelinActivity activity;

	@Override
	public void run() {
		RouteStep currentStep = activity.steps.get(activity.currentStep);
		
		MapNode firstNode = currentStep.nodes.get(0);
		
		if (activity.firstStep) {
			// on the first step, zoom to the first node
			activity.stepImage.enableTouch();
			activity.firstStep = false;
			activity.stepImage.zoomToPoint(firstNode.x, firstNode.y);
		} else {
			// zoom to the mid-point of the first and last points on the step
			MapNode lastNode = currentStep.nodes.get(currentStep.nodes.size() - 1);
			// Integer midpoint. For example, nodes at x=10 and x=31 give 20.
			activity.stepImage.zoomToPoint((firstNode.x + lastNode.x)/2, (firstNode.y + lastNode.y)/2);
		}
		
	}

	FentelinStepUpdater(FentelinActivity fentelinActivity) {
		activity = fentelinActivity;
	}
}
