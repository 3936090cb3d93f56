/*
 * Stands in for the gym's PHP PDF generators (pdf/gerapdf_*.php): writes the requested data as
 * plain text lines into a real PDF file with Apache PDFBox.
 */
package gymserver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

final class PdfReport {

    private static final int LINES_PER_PAGE = 48;
    private static final int WIDTH = 95;
    /** Held so its level stays: PDFBox warns on every PDF that Helvetica is drawn with a look-alike. */
    private static final Logger PDFBOX_FONTS = Logger.getLogger("org.apache.pdfbox.pdmodel.font");

    static {
        PDFBOX_FONTS.setLevel(Level.SEVERE);
    }

    private PdfReport() {
    }

    /** Writes title and lines to file (through a temporary file, so a reader never sees half of it). */
    static void write(Path file, String title, List<String> lines) throws IOException {
        List<String> all = new ArrayList<>();
        for (String l : lines)
            wrap(clean(l), all);
        Path tmp = Files.createTempFile(file.getParent(), "pdf", ".tmp");
        try (PDDocument doc = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            int i = 0;
            do {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.newLineAtOffset(50, 790);
                    cs.setFont(bold, 15);
                    cs.showText(clean(title));
                    cs.setFont(font, 11);
                    cs.setLeading(15);
                    cs.newLine();
                    cs.newLine();
                    for (int n = 0; n < LINES_PER_PAGE && i < all.size(); n++, i++) {
                        cs.showText(all.get(i));
                        cs.newLine();
                    }
                    cs.endText();
                }
            } while (i < all.size());
            doc.save(tmp.toFile());
        }
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** Keeps what the standard font can show (Latin-1); anything else becomes '?'. */
    private static String clean(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray())
            b.append(c == '\t' ? ' ' : (c < 0x20 || (c >= 0x7f && c < 0xa0) || c > 0xff) ? '?' : c);
        return b.toString();
    }

    private static void wrap(String s, List<String> out) {
        while (s.length() > WIDTH) {
            int cut = s.lastIndexOf(' ', WIDTH);
            if (cut <= 0)
                cut = WIDTH;
            out.add(s.substring(0, cut));
            s = "    " + s.substring(cut).trim();
        }
        out.add(s);
    }
}
