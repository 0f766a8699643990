package id.co.renmerix.kururio.driver.myres.gmap;

import java.util.List;

/** One leg of a route, made of steps. */
public class Leg {
    /**
     * In document order; empty when the leg had no steps.
     */
    private final List<Step> steps;

    public Leg(List<Step> steps) {
        this.steps = steps;
    }

    public List<Step> getSteps() {
        return steps;
    }
}
