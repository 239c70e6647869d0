package app.render.commands;

import app.color.input.ColorSource;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseValue;

public class NoOpHandler extends DrawCommand {
    @Override
    public void apply(BaseValue rawData, boolean finalPhase, ColorSource view) {
    }
}
