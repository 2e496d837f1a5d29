/*
 * Bundles many unrelated roles behind one class, picking the role by `kind` and the constructor
 * used. Every role keeps its state in the three untyped slots `primary`, `secondary` and
 * `tertiary`. Each method casts those slots to the types that its own role's constructor stored,
 * so it only works on an instance built for that role. The roles are: a styled-attribute reader; a
 * drawable transcoder; a graph builder that turns edges into paired directed edges; builders for
 * token and transport contexts; coordinate and geometry stacks; a snap-rounding noder; a recursive
 * segment-intersection search; image decoding and type detection; an encoder; and a byte-keyed
 * lookup.
 */
package app.decoder.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.google.android.datatransport.Priority;
import com.google.android.gms.internal.ads.Qp;
import com.google.android.gms.internal.ads.SL;
import com.google.android.gms.internal.measurement.V1_2;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.installations.remote.TokenResult$ResponseCode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateList;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.PrecisionModel;

import app.bitmaps.PooledBitmap;
import app.bytes.BufferInputStream;
import app.bytes.BufferUtil;
import app.bytes.Checks;
import app.bytes.SourceStream;
import app.config.ConfigProvider;
import app.contextual.ContextHolder;
import app.edge.EdgeContext;
import app.encoders.TypedValueEncoder;
import app.encoders.ValueEncoder;
import app.encoding.StreamEncoderContext;
import app.fonts.FontResources;
import app.gif.AnimatedDrawable;
import app.graph.DirectedEdge;
import app.graph.GraphEdge;
import app.graph.GraphEntry;
import app.ids.IdProvider;
import app.imaging.DecodeOptions;
import app.imaging.HeaderParser;
import app.index.PointIndex;
import app.index.PointTree;
import app.inject.InstanceFactory;
import app.installations.TokenResultData;
import app.intent.EventClock;
import app.intent.IntentHelper;
import app.intersect.IntersectionAdder;
import app.items.VertexEntry;
import app.iterate.CoordinateIterator;
import app.keys.ByteArrayKey;
import app.lazy.SchedulerProvider;
import app.loader.RequestBundle;
import app.loader.RequestClient;
import app.loader.RequestConfig;
import app.map.overlay.MultiRoleAdapter;
import app.marker.MarkerFileHolder;
import app.net.HttpRequestBody;
import app.nodes.NodeFactory;
import app.noding.IndexNoder;
import app.noding.NodableString;
import app.noding.NodePoint;
import app.noding.NodedString;
import app.noding.Noder;
import app.pool.ReusableBitmapPool;
import app.provider.ProgressListener;
import app.realtime.ConfigCache;
import app.realtime.ConfigFetcher;
import app.realtime.ConfigMetadata;
import app.realtime.RealtimeHandler;
import app.report.LogBatch;
import app.res.ColorResources;
import app.resource.ResourceHolder;
import app.scheduling.WorkScheduler;
import app.segments.SegmentEntry;
import app.supply.InstanceSupplier;
import app.support.AppHandle;
import app.support.TypeDetection;
import app.task.InitTask;
import app.task.TaskConfig;
import app.task.TaskScheduler;
import app.task.UploadTask;
import app.text.StringHelper;
import app.timing.TimingSource;
import app.transcode.AnimatedTranscoder;
import app.transcode.Transcoder;
import app.transcoders.BitmapTranscoder;
import app.transport.RoutingContext;
import app.transport.RuntimeHost;
import app.widget.FontCallback;
import app.widget.ResourceManager;

/**
 * Implements four interfaces at once, but only the methods matching the constructor that filled
 * the slots are usable. A mismatch surfaces as a ClassCastException from the slot casts.
 */
public class CompassSensorProvider implements InstanceFactory, ProgressListener, Noder, Transcoder {
    // Selects which of the merged roles this instance plays.
    public final int kind;
    /**
     * First slot. Depending on the constructor it holds, for example, the TypedArray for attribute
     * reads, the node map for graph building, or the pixel-snapping point index for kind 18.
     */
    public Object primary;
    /**
     * Second slot. For example the directed-edge list, the geometry stack, the parser list, or,
     * after simplifyPrecise, the rounded strings that getResult returns.
     */
    public Object secondary;
    /**
     * Third slot. For example the Context used to resolve attribute resource ids, the raw edge
     * list, the PrecisionModel, or the image source.
     */
    public Object tertiary;

    /**
     * Leaves all three slots null, so callers fill them afterwards, for instance through
     * setBackendName before buildTransportContext.
     */
    public CompassSensorProvider(int kind) {
        this.kind = kind;
    }

    /**
     * Reads the attributes with no default style. The wrapper then owns the TypedArray, so
     * recycleAttributes must run once reading is finished.
     */
    public static CompassSensorProvider fromAttributes(Context context, AttributeSet attrs, int[] attr) {
        return new CompassSensorProvider(context, context.obtainStyledAttributes(attrs, attr));
    }

    /**
     * Same as fromAttributes, but passes defStyleAttr and a default style resource of 0 to
     * obtainStyledAttributes.
     */
    public static CompassSensorProvider fromAttributesWithStyle(Context context, AttributeSet attrs, int[] attr, int defStyleAttr) {
        return new CompassSensorProvider(context, context.obtainStyledAttributes(attrs, attr, defStyleAttr, 0));
    }

    /**
     * kind 4, the attribute reader: the TypedArray goes in primary and the Context, used by the
     * getters below to resolve resource ids, goes in tertiary.
     */
    public CompassSensorProvider(Context context, TypedArray typedArray) {
        this.kind = 4;
        this.tertiary = context;
        this.primary = typedArray;
    }

    private final void clearPending() {
    }

    private final void clearStale() {
    }

    /**
     * Dispatches on the concrete drawable. A BitmapDrawable's bitmap is wrapped with the pool from
     * tertiary and handed to the bitmap transcoder in primary. An AnimatedDrawable resource goes
     * unchanged to the transcoder in secondary. Any other drawable gives null.
     */
    @Override
    public ResourceHolder transform(ResourceHolder resource, DecodeOptions options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapTranscoder) this.primary).transform(PooledBitmap.wrap(((BitmapDrawable) drawable).getBitmap(), (ReusableBitmapPool) this.tertiary), options);
        } else if (drawable instanceof AnimatedDrawable) {
            return ((AnimatedTranscoder) this.secondary).transform(resource, options);
        } else {
            return null;
        }
    }

    /**
     * For n input edges this adds n entries to tertiary and 2n directed edges to secondary: a
     * forward and a reverse half per edge. Each half is attached to the GraphEntry that the node
     * map in primary returns for its start point.
     */
    public void addEdges(ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            GraphEdge edge = (GraphEdge) it.next();
            ((ArrayList) this.tertiary).add(edge);
            DirectedEdge directedEdge = new DirectedEdge(edge, true);
            DirectedEdge directedEdge2 = new DirectedEdge(edge, false);
            // The two halves are linked through opposite before they are registered, so that code
            // walking from one directed edge can reach its twin.
            directedEdge.opposite = directedEdge2;
            directedEdge2.opposite = directedEdge;
            com.android.volley.toolbox.k_2 nodeMap = (com.android.volley.toolbox.k_2) this.primary;
            GraphEntry entry = nodeMap.i(directedEdge.start);
            entry.edges.add(directedEdge);
            // Sets the back-pointer from the half-edge to its node, together with adding the
            // half-edge to that node's edge list; both directions must agree.
            directedEdge.node = entry;
            ((ArrayList) this.secondary).add(directedEdge);
            com.android.volley.toolbox.k_2 nodeMap2 = (com.android.volley.toolbox.k_2) this.primary;
            GraphEntry entry2 = nodeMap2.i(directedEdge2.start);
            entry2.edges.add(directedEdge2);
            directedEdge2.node = entry2;
            ((ArrayList) this.secondary).add(directedEdge2);
        }
    }

    /**
     * Restarts the realtime handler in primary with zero delay only when the listener set in
     * tertiary is non-empty; with no listeners nothing is started. The method is synchronized on
     * this instance.
     */
    public synchronized void flush() {
        if (!((LinkedHashSet) this.tertiary).isEmpty()) {
            ((RealtimeHandler) this.primary).startAfter(0L);
        }
    }

    public TokenResultData build() {
        if (!"".isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(""));
        }
        // The token string comes from primary, the Long from tertiary and the response code from
        // secondary; this line does not check any of them for null.
        return new TokenResultData((String) this.primary, (Long) this.tertiary, (TokenResult$ResponseCode) this.secondary);
    }

    /**
     * Collects the names of missing required fields into str, each with a leading space. With both
     * primary and secondary null the message reads "Missing required properties: backendName
     * priority". tertiary, the byte array, is not checked and may stay null.
     */
    public RoutingContext buildTransportContext() {
        String str;
        if (this.primary == null) {
            str = " backendName";
        } else {
            str = "";
        }
        if (this.secondary == null) {
            str = str.concat(" priority");
        }
        // Construction goes ahead only when no required field was recorded as missing.
        if (str.isEmpty()) {
            return new RoutingContext((String) this.primary, (byte[]) this.tertiary, (Priority) this.secondary);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * General constructor shared by several kinds. The order matters: obj goes to tertiary, obj2
     * to primary and obj3 to secondary.
     */
    public CompassSensorProvider(Object obj, int kind, Object obj2, Object obj3) {
        this.kind = kind;
        this.tertiary = obj;
        this.primary = obj2;
        this.secondary = obj3;
    }

    /**
     * kind 9: a coordinate stack in primary, a geometry stack in secondary and a default
     * GeometryFactory in tertiary. popCoordinates and popGeometries consume the two stacks.
     */
    public CompassSensorProvider() {
        this.kind = 9;
        GeometryFactory geometryFactory = new GeometryFactory();
        this.primary = new ArrayDeque();
        this.secondary = new ArrayDeque();
        this.tertiary = geometryFactory;
    }

    /**
     * Snap-rounding pass. It first nodes the strings with a snapping noder, and pins the points
     * that noder collected in the pixel index. It then adds every vertex, rebuilds each string
     * from its split points, rounds it to the precision model, and queries nearby pixels for every
     * segment and interior vertex. The rounded strings end up in secondary for getResult.
     */
    @Override
    public void simplifyPrecise(Collection collection) {
        PrecisionModel precisionModel = (PrecisionModel) this.tertiary;
        // The tolerance is one hundredth of a grid cell. For example, a scale of 1000 (cell size
        // 0.001) gives 0.001 / 100 = 0.00001.
        double tolerance = 1.0 / precisionModel.getScale() / 100.0;
        PointIndex snapIndex = new PointIndex(tolerance, 4);
        new IndexNoder(snapIndex, tolerance).simplifyPrecise(collection);
        ArrayList snapPoints = (ArrayList) snapIndex.store;
        PointIndex pixelIndex = (PointIndex) this.primary;
        Iterator it = snapPoints.iterator();
        while (it.hasNext()) {
            // Points collected by the snapping noder are marked pinned in the pixel index.
            pixelIndex.add((Coordinate) it.next()).pinned = true;
        }
        ArrayList strings = (ArrayList) collection;
        Iterator it2 = strings.iterator();
        while (it2.hasNext()) {
            // Every original vertex also becomes a candidate pixel, so segments passing close to
            // it can be snapped to it.
            CoordinateIterator points = new CoordinateIterator(((NodableString) it2.next()).getCoordinates());
            while (points.hasNext()) {
                pixelIndex.add((Coordinate) points.next());
            }
        }
        ArrayList arrayList = new ArrayList();
        Iterator it3 = strings.iterator();
        while (it3.hasNext()) {
            NodedString string = (NodedString) it3.next();
            com.android.volley.toolbox.i_2 nodeList = string.nodeList;
            CoordinateList coordinateList = new CoordinateList();
            NodedString parent = (NodedString) nodeList.d_3;
            Coordinate[] coordinateArr = parent.points;
            int length = coordinateArr.length - 1;
            // Registering the first and last vertex as nodes makes the node map span the whole
            // string, so consecutive node pairs cover every segment. This also means the next()
            // call below has at least one node to return.
            nodeList.l(0, coordinateArr[0]);
            nodeList.l(length, parent.points[length]);
            Iterator it4 = ((TreeMap) nodeList.c).values().iterator();
            NodePoint previous = (NodePoint) it4.next();
            while (it4.hasNext()) {
                NodePoint next = (NodePoint) it4.next();
                // Nodes are visited in TreeMap order. The false argument drops a point equal to
                // the previous one, so a node shared by two consecutive pieces is kept once.
                coordinateList.add(nodeList.p(previous, next), false);
                previous = next;
            }
            Coordinate[] coordinateArr2 = coordinateList.toCoordinateArray();
            CoordinateList coordinateList2 = new CoordinateList();
            // Rounds copies so that coordinateArr2 stays unrounded; the envelopes below are built
            // from the unrounded segment ends.
            for (Coordinate coordinate : coordinateArr2) {
                Coordinate copy = coordinate.copy();
                precisionModel.makePrecise(copy);
                // Passing false also merges neighbouring vertices that round to the same grid
                // point. For example, 0.0004 and 0.0001 at scale 1000 both become 0.0.
                coordinateList2.add(copy, false);
            }
            NodedString rounded = null;
            Coordinate[] coordinateArr3 = coordinateList2.toCoordinateArray();
            // A string whose vertices all round to a single point keeps rounded null and is left
            // out of the result.
            if (coordinateArr3.length > 1) {
                rounded = new NodedString(coordinateArr3, string.context);
                int index = 0;
                // Walks the unrounded segments while index tracks the matching segment of the
                // rounded string. index advances only when the rounded end differs from
                // rounded.points[index], so a segment that rounded to zero length is skipped
                // without moving.
                for (int position = 0; position < coordinateArr2.length - 1; position++) {
                    int nextPosition = position + 1;
                    Coordinate coordinate2 = coordinateArr2[nextPosition];
                    Coordinate copy2 = coordinate2.copy();
                    precisionModel.makePrecise(copy2);
                    if (!copy2.equals2D(rounded.points[index])) {
                        SegmentEntry segmentEntry = new SegmentEntry(coordinateArr2[position], coordinate2, rounded, index);
                        Envelope envelope = new Envelope(coordinateArr2[position], coordinate2);
                        // The search window is the segment's bounding box grown by one grid cell
                        // (1/scale) on every side, so pixels touching the segment fall inside it.
                        envelope.expandBy(1.0 / pixelIndex.scale);
                        ((PointTree) pixelIndex.store).query(envelope, segmentEntry);
                        index++;
                    }
                }
            }
            if (rounded != null) {
                arrayList.add(rounded);
            }
        }
        // Second pass over the rounded strings. The loop bounds exclude the first and last vertex,
        // so only interior vertices are queried against the pixel index.
        Iterator it5 = arrayList.iterator();
        while (it5.hasNext()) {
            NodedString rounded = (NodedString) it5.next();
            Coordinate[] points = rounded.points;
            for (int vertex = 1; vertex < points.length - 1; vertex++) {
                Coordinate coordinate3 = points[vertex];
                VertexEntry vertexEntry = new VertexEntry(coordinate3, rounded, vertex, 7);
                Envelope envelope2 = new Envelope(coordinate3, coordinate3);
                envelope2.expandBy(1.0 / pixelIndex.scale);
                ((PointTree) pixelIndex.store).query(envelope2, vertexEntry);
            }
        }
        // Replaces whatever secondary held before with the rounded strings.
        this.secondary = arrayList;
    }

    /**
     * Meant to be called after simplifyPrecise has stored its list in secondary.
     */
    @Override
    public Collection getResult() {
        return NodedString.collect((ArrayList) this.secondary);
    }

    /**
     * kind 16 builds a RuntimeHost from the providers in tertiary, primary and secondary, plus
     * newly built EventClock and IntentHelper. Every other kind builds a TaskScheduler from the
     * three suppliers.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 16:
                return new RuntimeHost(new EventClock(5), new IntentHelper(5), (WorkScheduler) ((SchedulerProvider) this.tertiary).get(), (UploadTask) ((MarkerFileHolder) this.primary).get(), (InitTask) ((EdgeContext) this.secondary).get());
            default:
                return new TaskScheduler((Context) ((InstanceSupplier) this.tertiary).get(), (TimingSource) ((InstanceSupplier) this.primary).get(), (TaskConfig) ((ConfigProvider) this.secondary).get());
        }
    }

    /**
     * Recursive pairwise search over two index ranges. When both ranges are a single segment,
     * those two segments are tested directly. Otherwise, if the envelopes spanned by each range's
     * start and end points in primary overlap, both ranges are split at their midpoints and up to
     * four sub-pairs are tried.
     */
    public void computeIntersections(int start0, int end0, CompassSensorProvider checkIntersection, int start1, int end1, IntersectionAdder lineIntersector) {
        boolean onBoundary;
        int significant;
        if (end0 - start0 == 1 && end1 - start1 == 1) {
            GraphEdge edge = (GraphEdge) this.tertiary;
            GraphEdge edge2 = (GraphEdge) checkIntersection.tertiary;
            Qp qp = lineIntersector.intersector;
            // Skips the case where a segment would be paired with itself on the same edge.
            if (edge != edge2 || start0 != start1) {
                qp.a(edge.points[start0], edge.points[start0 + 1], edge2.points[start1], edge2.points[start1 + 1]);
                if (qp.d()) {
                    if (lineIntersector.trackIsolation) {
                        // When isolation tracking is on, both edges get isolated = false in this
                        // branch.
                        edge.isolated = false;
                        edge2.isolated = false;
                    }
                    if (edge == edge2 && qp.c == 1) {
                        // On the same edge with qp.c equal to 1, segments whose start indices
                        // differ by exactly 1 are skipped.
                        if (Math.abs(start0 - start1) == 1) {
                            return;
                        }
                        Coordinate[] coordinateArr = edge.points;
                        // For a closed edge, where the first point equals the last, the pair of
                        // start index 0 and start index points.length-1 is skipped as well. With 5
                        // points that is index 0 paired with index 4.
                        if (coordinateArr[0].equals(coordinateArr[coordinateArr.length - 1])) {
                            int length = coordinateArr.length - 1;
                            if ((start0 == 0 && start1 == length) || (start1 == 0 && start0 == length)) {
                                return;
                            }
                        }
                    }
                    Collection[] boundaryNodes = lineIntersector.boundaryNodes;
                    // A null boundaryNodes leaves onBoundary false. Otherwise the point counts as
                    // on a boundary if either of the two collections matches.
                    if (boundaryNodes == null || (!IntersectionAdder.isBoundaryNode(qp, boundaryNodes[0]) && !IntersectionAdder.isBoundaryNode(qp, boundaryNodes[1]))) {
                        onBoundary = false;
                    } else {
                        onBoundary = true;
                    }
                    // significant is 1 unless qp.g() holds and the point is off the boundary;
                    // includeAll then records intersections regardless of this flag.
                    if (!qp.g() || onBoundary) {
                        significant = 1;
                    } else {
                        significant = 0;
                    }
                    if (lineIntersector.includeAll || significant != 0) {
                        // The trailing 0 and 1 tell addIntersections which of the two intersector
                        // inputs each edge was.
                        edge.addIntersections(qp, start0, 0);
                        edge2.addIntersections(qp, start1, 1);
                    }
                    if (qp.g()) {
                        ((Coordinate[]) qp.m)[0].copy();
                        // When qp.g() holds, hasIntersection is set; hasInteriorIntersection is
                        // also set, but only when the point is not on a boundary node.
                        lineIntersector.hasIntersection = true;
                        if (!onBoundary) {
                            lineIntersector.hasInteriorIntersection = true;
                        }
                    }
                }
            }
        } else if (Envelope.intersects(((Coordinate[]) this.primary)[start0], ((Coordinate[]) this.primary)[end0], ((Coordinate[]) checkIntersection.primary)[start1], ((Coordinate[]) checkIntersection.primary)[end1])) {
            // Splitting 0..8 against 0..8 gives mids 4 and 4 and sub-pairs such as 0..4 with 4..8;
            // the midpoint index belongs to both halves. If one side is already a single segment,
            // say 3..4, its mid is 3. The guards then keep only 3..4, so only the other range is
            // split further.
            int mid0 = (start0 + end0) / 2;
            int mid1 = (start1 + end1) / 2;
            if (start0 < mid0) {
                if (start1 < mid1) {
                    computeIntersections(start0, mid0, checkIntersection, start1, mid1, lineIntersector);
                }
                if (mid1 < end1) {
                    computeIntersections(start0, mid0, checkIntersection, mid1, end1, lineIntersector);
                }
            }
            if (mid0 < end0) {
                if (start1 < mid1) {
                    computeIntersections(mid0, end0, checkIntersection, start1, mid1, lineIntersector);
                }
                if (mid1 < end1) {
                    computeIntersections(mid0, end0, checkIntersection, mid1, end1, lineIntersector);
                }
            }
        }
    }

    /**
     * kind 11: the URL goes in tertiary, the request body in secondary and the string in primary.
     */
    public CompassSensorProvider(URL url, HttpRequestBody requestBody, String str) {
        this.kind = 11;
        this.tertiary = url;
        this.secondary = requestBody;
        this.primary = str;
    }

    /**
     * kind 17: the same LinkedHashSet is handed to the RealtimeHandler and kept in tertiary, so
     * flush inspects the very set the handler was given.
     */
    public CompassSensorProvider(AppHandle app, IdProvider idProvider, ConfigFetcher fetcher, ConfigCache cache, Context context, ConfigMetadata metadata, ScheduledExecutorService scheduledExecutorService) {
        this.kind = 17;
        LinkedHashSet listeners = new LinkedHashSet();
        this.tertiary = listeners;
        this.primary = new RealtimeHandler(app, idProvider, fetcher, cache, context, listeners, metadata, scheduledExecutorService);
        this.secondary = scheduledExecutorService;
    }

    /**
     * Checks the size first and throws before popping anything when fewer than count items remain;
     * the message carries both counts. The array is filled from its end so it keeps push order:
     * after pushing a, b, c, popCoordinates(2) returns [b, c]. A count of 0 returns an empty
     * array.
     */
    public Coordinate[] popCoordinates(int count) {
        Object obj = this.primary;
        if (((ArrayDeque) obj).size() >= count) {
            Coordinate[] coordinateArr = new Coordinate[count];
            for (int index = 0; index < count; index++) {
                coordinateArr[(count - index) - 1] = (Coordinate) ((ArrayDeque) obj).pop();
            }
            return coordinateArr;
        }
        throw new IllegalStateException(String.format("Expected %d values on coordinate stack, but found %d", Integer.valueOf(count), Integer.valueOf(((ArrayDeque) this.primary).size())));
    }

    /**
     * kind 12 rewinds the ByteBuffer in tertiary so earlier reads do not shift the start. kind 13
     * resets the stream held in tertiary before decoding. Any other kind decodes from the file
     * descriptor obtained through the object in secondary.
     */
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        switch (this.kind) {
            case 12:
                ByteBuffer buffer = BufferUtil.rewind((ByteBuffer) this.tertiary);
                Bitmap decodeStream = BitmapFactory.decodeStream(new BufferInputStream(buffer), null, options);
                return decodeStream;
            case 13:
                com.bumptech.glide.load.resource.bitmap.a_2 stream = (com.bumptech.glide.load.resource.bitmap.a_2) ((com.bumptech.glide.load.data.i_2) this.tertiary).b;
                stream.reset();
                return BitmapFactory.decodeStream(stream, null, options);
            default:
                return BitmapFactory.decodeFileDescriptor(((com.bumptech.glide.load.data.i_2) this.secondary).e().getFileDescriptor(), null, options);
        }
    }

    public void writeEncoded(LogBatch batch, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        // The context receives the map from tertiary, the map from primary and the encoder from
        // secondary. The batch itself is encoded by the encoder that the tertiary map holds for
        // LogBatch.class.
        StreamEncoderContext context = new StreamEncoderContext(byteArrayOutputStream, (HashMap) this.tertiary, (HashMap) this.primary, (TypedValueEncoder) this.secondary);
        ValueEncoder encoder = (TypedValueEncoder) ((HashMap) this.tertiary).get(LogBatch.class);
        if (encoder != null) {
            encoder.encode(batch, context);
            return;
        }
        // Raised when no encoder is registered for LogBatch in the tertiary map.
        throw new EncodingException("No encoder for " + LogBatch.class);
    }

    /**
     * Resolves the attribute's resource id through ColorResources with the stored Context. It
     * falls back to the TypedArray's own value when the attribute is absent, when getResourceId
     * yields 0 (as for an inline color literal), or when that lookup returns null.
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray typedArray = (TypedArray) this.primary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorResources.getColorStateList((Context) this.tertiary, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Same pattern as getColorStateList: a non-zero resource id goes with the Context to V1_2.t;
     * otherwise the TypedArray's drawable is returned.
     */
    public Drawable getDrawableResource(int index) {
        TypedArray typedArray = (TypedArray) this.primary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return V1_2.t((Context) this.tertiary, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Unlike getDrawableResource, this returns null rather than the TypedArray's value when the
     * attribute is missing or has no resource id. The drawable is loaded from the shared
     * ResourceManager while holding its lock.
     */
    public Drawable getCachedDrawable(int index) {
        if (((TypedArray) this.primary).hasValue(index)) {
            int resourceId = ((TypedArray) this.primary).getResourceId(index, 0);
            if (resourceId != 0) {
                ResourceManager manager = ResourceManager.get();
                Context context = (Context) this.tertiary;
                Drawable drawable;
                synchronized (manager) {
                    drawable = manager.delegate.loadDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    /**
     * Returns null for a resource id of 0 or a restricted context. The TypedValue in secondary is
     * created on first use and reused by later calls.
     */
    public Typeface getFont(int index, int style, FontCallback callback) {
        int resourceId = ((TypedArray) this.primary).getResourceId(index, 0);
        if (resourceId == 0) {
            return null;
        }
        if (((TypedValue) this.secondary) == null) {
            this.secondary = new TypedValue();
        }
        Context context = (Context) this.tertiary;
        TypedValue typedValue = (TypedValue) this.secondary;
        ThreadLocal threadLocal = FontResources.tempValue;
        if (context.isRestricted()) {
            return null;
        }
        return FontResources.loadFont(context, resourceId, typedValue, style, callback, true, false);
    }

    /**
     * kind 12 checks the rewound buffer against the parser list in primary. kind 13 resets the
     * stream and checks it against the list in secondary. Any other kind tries each parser in list
     * order on a newly opened stream and returns the first result that is not UNKNOWN, or UNKNOWN
     * if every parser gives UNKNOWN.
     */
    public ImageHeaderParser$ImageType parseImageType() throws IOException {
        switch (this.kind) {
            case 12:
                return TypeDetection.getTypeFromBuffer((List) this.primary, BufferUtil.rewind((ByteBuffer) this.tertiary));
            case 13:
                List parsers = (List) this.secondary;
                com.bumptech.glide.load.resource.bitmap.a_2 stream = (com.bumptech.glide.load.resource.bitmap.a_2) ((com.bumptech.glide.load.data.i_2) this.tertiary).b;
                stream.reset();
                return TypeDetection.getTypeFromStream(parsers, stream, (SL) this.primary);
            default:
                List list = (List) this.primary;
                com.bumptech.glide.load.data.i_2 rewinder = (com.bumptech.glide.load.data.i_2) this.secondary;
                SL sl = (SL) this.tertiary;
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    HeaderParser parser = (HeaderParser) list.get(index);
                    com.bumptech.glide.load.resource.bitmap.a_2 input = null;
                    ImageHeaderParser$ImageType type;
                    try {
                        // Opens a new stream on the file descriptor for every parser, so each
                        // parser starts from its beginning.
                        input = new com.bumptech.glide.load.resource.bitmap.a_2(new FileInputStream(rewinder.e().getFileDescriptor()), sl);
                        type = parser.getType(input);
                    } catch (Throwable th) {
                        if (input != null) {
                            // input.c() and rewinder.e() run both on this failure path, before
                            // rethrowing, and after a normal read.
                            input.c();
                        }
                        rewinder.e();
                        throw th;
                    }
                    input.c();
                    rewinder.e();
                    if (type != ImageHeaderParser$ImageType.UNKNOWN) {
                        return type;
                    }
                }
                return ImageHeaderParser$ImageType.UNKNOWN;
        }
    }

    /**
     * Returns the node map's TreeMap values, which iterate in key order.
     */
    public Collection getValues() {
        return ((TreeMap) ((com.android.volley.toolbox.k_2) this.primary).c).values();
    }

    /**
     * Wraps the bytes in a ByteArrayKey for the lookup in the concurrent map in tertiary. An
     * absent key gives Collections.emptyList(), never null.
     */
    public List lookupByBytes(byte[] bytes) {
        ByteArrayKey key = new ByteArrayKey(bytes);
        List list = (List) ((ConcurrentHashMap) this.tertiary).get(key);
        if (list != null) {
            return list;
        }
        return Collections.emptyList();
    }

    /**
     * Like popCoordinates, but the array is created with cls as its element type and every popped
     * item must be an instance of cls. A wrong type throws, by which point the earlier items have
     * already been popped.
     */
    public Geometry[] popGeometries(Class cls, int count) {
        Object obj = this.secondary;
        if (((ArrayDeque) obj).size() >= count) {
            Geometry[] geometryArr = (Geometry[]) Array.newInstance(cls, count);
            for (int index = 0; index < count; index++) {
                Object pop = ((ArrayDeque) obj).pop();
                if (cls.isInstance(pop)) {
                    geometryArr[(count - index) - 1] = (Geometry) cls.cast(pop);
                } else {
                    throw new IllegalStateException(StringHelper.concatFourStrings("Expected ", cls.getSimpleName(), " on geometry stack, but found ", pop.getClass().getSimpleName()));
                }
            }
            return geometryArr;
        }
        throw new IllegalStateException(String.format("Expected %d values on geometry stack, but found %d", Integer.valueOf(count), Integer.valueOf(((ArrayDeque) this.secondary).size())));
    }

    /**
     * Recycles the TypedArray; the attribute getters must not be used after this.
     */
    public void recycleAttributes() {
        ((TypedArray) this.primary).recycle();
    }

    /**
     * Rejects null with a NullPointerException, so buildTransportContext finds backendName present
     * once this has succeeded.
     */
    public void setBackendName(String str) {
        if (str != null) {
            this.primary = str;
            return;
        }
        throw new NullPointerException("Null backendName");
    }

    /**
     * Builds a RequestBundle from the two factories in tertiary and primary and the Context of the
     * adapter target in secondary.
     */
    @Override
    public Object create() {
        return new RequestBundle((RequestConfig) ((InstanceFactory) this.tertiary).create(), (RequestClient) ((InstanceFactory) this.primary).create(), ((ContextHolder) ((MultiRoleAdapter) this.secondary).target).context);
    }

    /**
     * kind 7: the request goes in primary, first in secondary and owner in tertiary.
     */
    public CompassSensorProvider(com.bumptech.glide.load.engine.c_2 first, com.bumptech.glide.request.a_2 request, com.bumptech.glide.load.engine.e_2 owner) {
        this.kind = 7;
        this.secondary = first;
        this.primary = request;
        this.tertiary = owner;
    }

    /**
     * kind 13: checks sl and the parser list for null, then wraps the source with sl in tertiary.
     * That wrapper is what parseImageType and decodeBitmap reset before each read.
     */
    public CompassSensorProvider(SourceStream source, ArrayList arrayList, SL sl) {
        this.kind = 13;
        Checks.notNull(sl, "Argument must not be null");
        this.primary = sl;
        Checks.notNull(arrayList, "Argument must not be null");
        this.secondary = arrayList;
        this.tertiary = new com.bumptech.glide.load.data.i_2(source, sl);
    }

    /**
     * kind 14, the default branch of parseImageType and decodeBitmap: parsers in primary, sl in
     * tertiary, the file descriptor wrapped in secondary.
     */
    public CompassSensorProvider(ParcelFileDescriptor parcelFileDescriptor, ArrayList arrayList, SL sl) {
        this.kind = 14;
        Checks.notNull(sl, "Argument must not be null");
        this.tertiary = sl;
        Checks.notNull(arrayList, "Argument must not be null");
        this.primary = arrayList;
        this.secondary = new com.bumptech.glide.load.data.i_2(parcelFileDescriptor);
    }

    /**
     * kind 18: the pixel index in primary is backed by a PointTree and carries the model's
     * precision and scale; the model also goes in tertiary. simplifyPrecise needs both.
     */
    public CompassSensorProvider(PrecisionModel precisionModel) {
        this.kind = 18;
        this.tertiary = precisionModel;
        PointIndex pointIndex = new PointIndex(3);
        pointIndex.store = new PointTree(0.0);
        pointIndex.precision = precisionModel;
        pointIndex.scale = precisionModel.getScale();
        this.primary = pointIndex;
    }

    /**
     * kind 20: an empty concurrent map for lookupByBytes, with the class kept in secondary.
     */
    public CompassSensorProvider(Class cls) {
        this.kind = 20;
        this.tertiary = new ConcurrentHashMap();
        this.secondary = cls;
    }

    /**
     * kind 2: the raw edge list, the directed-edge list and the node map used by addEdges and
     * getValues.
     */
    public CompassSensorProvider(NodeFactory nodeFactory) {
        this.kind = 2;
        this.tertiary = new ArrayList();
        this.secondary = new ArrayList();
        this.primary = new com.android.volley.toolbox.k_2(nodeFactory);
    }
}
