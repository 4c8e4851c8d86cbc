/*
 * A single Function0 whose invoke result depends on an integer id fixed at construction. Id 0 does
 * nothing. Id 1 counts finished provider initializations and runs AdLoader.onAllInitialized when
 * the count reaches AdLoader.providerCount. Ids 2 to 6 build a list-of-strings serializer, and id
 * 7 builds the serial descriptor for kotlin.Unit. Ids 8 to 11 and any other id return descriptors
 * for the JSON element types. The ObjectSerializer constructor always selects id 7.
 */
package ads.baidu;

import d2.AdLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

public final class SerializerProvider implements Function0 {
    public final int id;

    public SerializerProvider(int id) {
        this.id = id;
    }

    public final Object invoke() {
        switch (this.id) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                // count finished providers and fire the callback once all of them are done
                int count = AdLoader.initializedCount + 1;
                AdLoader.initializedCount = count;
                // The test is equality, so the callback fires once, at the exact count: with
                // providerCount 3, successive calls give counts 1, 2 and 3, and only the third
                // fires it. Calls after that do not fire it again, and a callback assigned after
                // that moment is not run.
                if (count == AdLoader.providerCount) {
                    Function0<Unit> adInitCallback = AdLoader.onAllInitialized;
                    if (adInitCallback != null) {
                        adInitCallback.invoke();
                    }
                }
                return Unit.INSTANCE;
            case 2:
            case 3:
                // Each call builds a new serializer instance.
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 4:
            case 5:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 6:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 7:
                StructureKind.OBJECT kind = StructureKind.OBJECT.INSTANCE;
                SerialDescriptor[] descriptors = new SerialDescriptor[0];
                // With these constant arguments the name is never blank and OBJECT is not CLASS,
                // so this case always reaches buildSerialDescriptor.
                if (!StringsKt.isBlank("kotlin.Unit")) {
                    if (!kind.equals(StructureKind.CLASS.INSTANCE)) {
                        // Uses an empty element array and a builder that adds nothing, because
                        // Unit has no fields.
                        return SerialDescriptorsKt.buildSerialDescriptor("kotlin.Unit", kind, descriptors, builder -> Unit.INSTANCE);
                    }
                    throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                }
                throw new IllegalArgumentException("Blank serial names are prohibited");
            case 8:
                return JsonPrimitiveSerializer.INSTANCE.getDescriptor();
            case 9:
                return JsonNullSerializer.INSTANCE.getDescriptor();
            case 10:
                // Describes JsonLiteral as a primitive string kind.
                return SerialDescriptorsKt.PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING.INSTANCE);
            case 11:
                return JsonObjectSerializer.INSTANCE.getDescriptor();
            default:
                // Any id outside 0 to 11, including negative ids, lands here.
                return JsonArraySerializer.INSTANCE.getDescriptor();
        }
    }

    public SerializerProvider(ObjectSerializer owner) {
        // The owner argument is not stored; only the id matters to invoke.
        this.id = 7;
    }
}
