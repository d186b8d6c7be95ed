/*
 * Plans a walking route for a GridState's actor with an A* search over map cells, where each cell
 * spans 24 pixels and MapGame.isWalkable decides which cells can be entered. findPath makes a
 * fresh finder per request, seeds the open list with the start cell, and keeps taking the cheapest
 * open node, expanding it until the goal is taken or the list empties. The route is written into
 * the grid's path array as one direction code per move, and pathState reports whether it was
 * found.
 */
package unnamed;

import java.util.Vector;

public final class PathFinder extends GameMain {

    private Vector closedList;
    /**
     * Always 1 here, so each division by it leaves cell coordinates unchanged.
     */
    private int cellSize;
    private GridState owner;
    private Vector openList;
    private int goalRow;
    private int goalCol;

    public PathFinder() {
        this.closedList = null;
        this.openList = null;
        this.cellSize = 1;
    }

    protected static final void findPath(GridState grid) {
        int startCol = grid.actor.x / 24;
        int startRow = grid.actor.y / 24;
        int goalCol = grid.actor.targetX / 24;
        int goalRow = grid.actor.targetY / 24;
        // The path is cleared first because a non-zero first entry is what signals success below.
        for (int i = 0; i < grid.path.length; i++) {
            grid.path[i] = 0;
        }
        if (startCol == goalCol && startRow == goalRow) {
            grid.pathState = 0;
            return;
        }
        PathFinder finder = new PathFinder();
        finder.owner = grid;
        grid.pathIndex = 0;
        finder.closedList = new Vector();
        finder.openList = new Vector();
        finder.goalRow = goalRow / finder.cellSize;
        finder.goalCol = goalCol / finder.cellSize;
        // This search keeps the row in h, the column in depth, the steps taken in y, the distance
        // estimate in w and their sum in x, which findLowestCostNode minimises.
        Node start = new Node();
        start.h = startRow / finder.cellSize;
        start.depth = startCol / finder.cellSize;
        start.y = 0;
        start.w = finder.estimateCost(start.h, start.depth);
        start.x = start.y + start.w;
        finder.openList.addElement(start);
        Node current = null;
        while ((current = finder.findLowestCostNode()) != null) {
            if (current.h == goalRow / finder.cellSize && current.depth == goalCol / finder.cellSize) {
                Node step = current;
                int length = 0;
                while (step.parent != null) {
                    step = step.parent;
                    length++;
                }
                Node node = current;
                // length counts the moves from start to goal, so the last move goes at length - 1.
                // A route of 89 or more moves is not written and ends as not found.
                int index = length - 1;
                if (index < 88) {
                    // walk back from the goal, storing each move's direction from the end of the path
                    while (node.parent != null && index >= 0) {
                        Node parent = node.parent;
                        // Code 1 means the row decreased by one, 2 that it increased, 3 that the
                        // column decreased and 4 that it increased. From row 5 column 5 to column
                        // 7, index starts at 1 and both moves store 4, so the path reads 4, 4, 0
                        // and so on.
                        if (parent.depth - node.depth == 0 && parent.h - node.h == 1) {
                            finder.owner.path[index] = 1;
                        } else if (parent.depth - node.depth == 0 && parent.h - node.h == -1) {
                            finder.owner.path[index] = 2;
                        } else if (parent.depth - node.depth == 1 && parent.h - node.h == 0) {
                            finder.owner.path[index] = 3;
                        } else if (parent.depth - node.depth == -1 && parent.h - node.h == 0) {
                            finder.owner.path[index] = 4;
                        } else {
                            finder.owner.path[index] = 0;
                        }
                        node = parent;
                        index--;
                    }
                }
                break;
            } else {
                finder.expandNode(current);
            }
        }
        // An unreachable goal or an overlong route leaves the first entry 0 and sets pathState to
        // -1.
        if (finder.owner.path[0] != 0) {
            finder.owner.pathState = 0;
            finder.owner.actor.action = 2;
        } else {
            finder.owner.pathState = -1;
        }
        finder.closedList = null;
        finder.openList = null;
        finder.owner = null;
    }

    /**
     * Offers the four side neighbours, then moves the node from the open to the closed list.
     * Without the removal, findLowestCostNode would return the same node again.
     */
    private void expandNode(Node node) {
        int h = node.h - 1;
        if (MapGame.isWalkable(h, node.depth)) {
            addNeighbor(node, h, node.depth);
        }
        int h2 = node.h + 1;
        if (MapGame.isWalkable(h2, node.depth)) {
            addNeighbor(node, h2, node.depth);
        }
        int depth = node.depth - 1;
        if (MapGame.isWalkable(node.h, depth)) {
            addNeighbor(node, node.h, depth);
        }
        int depth2 = node.depth + 1;
        if (MapGame.isWalkable(node.h, depth2)) {
            addNeighbor(node, node.h, depth2);
        }
        this.closedList.addElement(node);
        for (int i = 0; i < this.openList.size(); i++) {
            Node openNode = (Node) this.openList.elementAt(i);
            if (openNode.h == node.h && openNode.depth == node.depth) {
                this.openList.removeElementAt(i);
                return;
            }
        }
    }

    private void addNeighbor(Node node, int h, int depth) {
        // Each move costs one step. Closed cells are ignored. A new cell joins the open list, and
        // an open cell is re-parented only when this route reaches it in fewer steps.
        int cost = node.y + 1;
        boolean closed = false;
        int i = 0;
        while (true) {
            if (i >= this.closedList.size()) {
                break;
            } else if (((Node) this.closedList.elementAt(i)).h == h && ((Node) this.closedList.elementAt(i)).depth == depth) {
                closed = true;
                break;
            } else {
                i++;
            }
        }
        if (!closed) {
            Node found = null;
            int j = 0;
            while (true) {
                if (j >= this.openList.size()) {
                    break;
                } else if (((Node) this.openList.elementAt(j)).h == h && ((Node) this.openList.elementAt(j)).depth == depth) {
                    found = (Node) this.openList.elementAt(j);
                    break;
                } else {
                    j++;
                }
            }
            if (found == null) {
                Node added = new Node();
                added.parent = node;
                added.y = cost;
                added.w = estimateCost(h, depth);
                added.x = added.y + added.w;
                added.h = h;
                added.depth = depth;
                this.openList.addElement(added);
                return;
            } else if (cost < found.y) {
                found.parent = node;
                found.y = cost;
                found.x = found.y + found.w;
            }
        }
    }

    private Node findLowestCostNode() {
        Node best = null;
        // Ties keep the earliest node because the comparison is strict. An empty open list returns
        // null, which ends the search.
        int lowest = 999999999;
        for (int i = 0; i < this.openList.size(); i++) {
            Node candidate = (Node) this.openList.elementAt(i);
            if (candidate.x < lowest) {
                lowest = candidate.x;
                best = candidate;
            }
        }
        return best;
    }

    private int estimateCost(int h, int depth) {
        // Manhattan distance in cells, which never overestimates for one-step side moves. With the
        // goal at row 5 column 7, the cell at row 5 column 5 gives 2.
        return Math.abs(this.goalRow - h) + Math.abs(this.goalCol - depth);
    }

}
