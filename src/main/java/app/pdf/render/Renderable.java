package app.pdf.render;

import app.pdf.content.DocumentContent;

public interface Renderable {
    DocumentContent getSource5();
}
