package unnamed;

// The type GameMain and its screens are; the code calls nothing through it.
public interface GameHooks {
}
