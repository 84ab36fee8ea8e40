package unnamed;

final class ExitCallback implements Callback {

    private final Game game;

    ExitCallback(Game game) {
        this.game = game;
    }

    public final void run() {
        game.exit(0);
    }
}
