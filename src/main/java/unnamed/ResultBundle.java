/*
 * Mutable holder with only public fields grouping locks, items, matrices and an untyped metrics
 * value; it has no behaviour.
 */
package unnamed;

import ranges.Matrix;

import java.util.List;

public class ResultBundle {

    public List<Lock> locks;

    public Item2 firstItem;

    public Item2 secondItem;

    public Lock lock;

    public Matrix firstMatrix;

    public Matrix secondMatrix;

    public Matrix thirdMatrix;

    public Object metrics;
}
