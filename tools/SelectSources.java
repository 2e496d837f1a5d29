// Build helper run by exec-maven-plugin in generate-sources (java tools/SelectSources.java SRC LIST OUT ALL).
// Copies SRC (src/main/java) to OUT, less the files that LIST (left-out.txt) names, one path a line from the
// repository root, followed by " | reason". With ALL=true (mvn -Dall=true) every file is copied, so that the
// compiler shows the next gaps.
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class SelectSources {
    public static void main(String[] args) throws IOException {
        Path src = Paths.get(args[0]), list = Paths.get(args[1]), out = Paths.get(args[2]);
        boolean all = args.length > 3 && args[3].equals("true");
        Path root = list.toAbsolutePath().getParent();
        Set<Path> left = new HashSet<>();
        if (!all && Files.exists(list))
            for (String line : Files.readAllLines(list)) {
                String p = line.split("\\|")[0].trim();
                if (!p.isEmpty() && !p.startsWith("#")) left.add(root.resolve(p).normalize());
            }
        if (Files.exists(out))
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        int n = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                if (left.contains(p.toAbsolutePath().normalize())) continue;
                Path t = out.resolve(src.relativize(p));
                Files.createDirectories(t.getParent());
                Files.copy(p, t);
                n++;
            }
        }
        System.out.println("[select-sources] " + n + " files" + (all ? " (all)" : ", " + left.size() + " left out"));
    }
}
