/*
 * A rectangle with a depth value and a link to a parent Node.
 */
package unnamed;

final class Node {
    int x;
    int y;
    int w;
    int h;
    int depth;
    Node parent;
}
