/*
 * Wraps one card sprite together with a suit and rank parsed from its name, plus a stored table
 * position where the sprite is kept. drawPosition moves the sprite, draws it and moves it back, so
 * a card can be shown elsewhere without changing its stored coordinates.
 */
package jl.the.acesup.Logic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

final class Card {

    private final Sprite card;
    private float coordinateX;
    private float coordinateY;
    private final int suit;
    private final int rank;

    private final float originalAngle;

    Card(final String name, final Sprite sprite) {

        card = sprite;
        // Card names encode the suit in the hundreds and the rank in the remainder
        int ID = Integer.parseInt(name.replace("card", ""));
        // "card312" gives ID 312, suit 300, rank 12.
        suit = (ID / 100) * 100;
        rank = (ID - suit);
        originalAngle = sprite.getRotation();
    }

    final void setCoordinate(final float coordinateX, final float coordinateY) {
        this.coordinateX = coordinateX;
        this.coordinateY = coordinateY;
        card.setPosition(coordinateX, coordinateY);
    }

    final float getCoordinateX() {
        return coordinateX;
    }

    final float getCoordinateY() {
        return coordinateY;
    }

    /**
     * Adds to the current rotation instead of replacing it; resetAngle restores the rotation the
     * sprite had when this card was built.
     */
    final void setAngle(float angle) {
        card.rotate(angle);
    }

    final void resetAngle() {
        card.setRotation(originalAngle);
    }

    final int getSuit() {
        return suit;
    }

    final int getRank() {
        return rank;
    }

    final void draw(final Batch batch) {
        card.draw(batch);
    }

    final void drawPosition(final Batch batch, float x, float y) {
        card.setPosition(x, y);
        card.draw(batch);
        card.setPosition(coordinateX, coordinateY);
    }

}
